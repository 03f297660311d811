package cn.talrolor.meiya.data.base;

/**
 * Holds the size limit that LRUCacheLinkedMap reads.
 */
public class LRUCache<K, V> {
    // Entry limit checked by LRUCacheLinkedMap.
    int maxSize;
}
