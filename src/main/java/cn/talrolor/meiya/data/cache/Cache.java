/*
 * A key-based object store; get takes a full reflective Type so generic containers can be rebuilt.
 */
package cn.talrolor.meiya.data.cache;

import java.lang.reflect.Type;

public interface Cache {

    public <T> T get(String key, Type type);
    
    public void put(String key, Object data);

}
