package com.evvarel.meiya.library.list.base;

/**
 * Holds the size limit that LRUCache$1 reads.
 */
public class LRUCache<K, V> {
    int maxSize;
}
