/*
 * A List that loads from and saves to a cache through bolts Tasks, using a model Type given by
 * setCacheType.
 */
package com.evvarel.meiya.library.list.data.cache;

import bolts.Task;

import java.lang.reflect.Type;
import java.util.List;

public interface CacheList<T> extends List<T> {
    Task<Void> refreshFromCache();

    Task<Void> saveToCache();

    boolean isDirty();

    Type getModelType();

    void setCacheType(Type type);
}
