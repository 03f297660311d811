/*
 * A List whose elements can also be found or removed by key.
 */
package com.evvarel.meiya.library.list.data.hash;

import java.util.List;

public interface HashList<T> extends List<T> {
    T getByKey(Object key);

    boolean removeByKey(Object key);
}
