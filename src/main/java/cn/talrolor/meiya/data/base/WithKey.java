/*
 * Narrows the library's WithKey so models expose the key LRUCacheMap stores them under.
 */
package cn.talrolor.meiya.data.base;

public interface WithKey extends com.evvarel.meiya.library.list.base.WithKey {
    
    public Object getKey();
    
}
