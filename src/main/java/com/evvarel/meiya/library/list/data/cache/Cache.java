/*
 * Stores objects under string keys; read takes a full Type so generic shapes can be rebuilt.
 */
package com.evvarel.meiya.library.list.data.cache;

import java.lang.reflect.Type;

public interface Cache {
    <T> T read(String key, Type type);

    void write(String key, Object data);
}
