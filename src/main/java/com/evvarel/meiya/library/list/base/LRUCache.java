/*
 * Caps a LinkedHashMap at the maxSize held by its LRUCache; each insert that pushes the size past
 * that limit evicts the eldest entry.
 */
package com.evvarel.meiya.library.list.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the size limit that LinkedMap reads.
 */
public class LRUCache<K, V> {
    int maxSize;

    static class LinkedMap extends LinkedHashMap {
        private static final long serialVersionUID = 1L;
        final LRUCache cache;

        /**
         * Passing flag true orders entries by access, so the eldest entry is the least recently
         * used one.
         */
        LinkedMap(LRUCache lrucache, int i, float f, boolean flag) {
            super(i, f, flag);
            cache = lrucache;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry entry) {
            return size() > cache.maxSize;// 当 map中的数据量大于指定的缓存个数的时候，就自动删除最老的数据。
        }
    }
}
