/*
 * Sync state of LRUCacheMap: idle, in the middle of a read or write, or finished.
 */
package com.evvarel.meiya.library.list.data.cache;

public enum CacheStatus {
    IDLE,
    SYNCING,
    SYNCED
}
