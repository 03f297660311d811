/*
 * A list that reports its element type for deserializing and whether it changed since its last
 * save.
 */
package cn.talrolor.meiya.data.cache;

import java.lang.reflect.Type;
import java.util.List;

public interface CacheList<T> extends List<T> {
    
    public Type getModelType();

    boolean isDirty();

}
