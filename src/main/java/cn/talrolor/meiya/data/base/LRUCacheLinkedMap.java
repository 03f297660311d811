/*
 * A LinkedHashMap that evicts its eldest entry after an insertion once its size exceeds the
 * maxSize of the given LRUCache; with accessOrder true, eldest means least recently accessed.
 */
package cn.talrolor.meiya.data.base;

import java.util.LinkedHashMap;
import java.util.Map;

class LRUCacheLinkedMap<V> extends LinkedHashMap<Object, V> {
    final LRUCache owner;
    LRUCacheLinkedMap(LRUCache owner, int initialCapacity,
            float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    // Drops the eldest entry once the owner's size limit is exceeded.
    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, V> entry) {
        return size() > owner.maxSize;
    }
    
    private static final long serialVersionUID = 1L;
}
