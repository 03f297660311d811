/*
 * A List that also carries named side values, read back with any type.
 */
package com.evvarel.meiya.library.list.data.attach;

import java.util.List;

public interface AttachList<T> extends List<T> {
    void setAttach(String key, Object object);

    <V> V getAttach(String key);
}
