/*
 * Sync state of an LRUCacheMap: IDLE before any sync, SYNCING while a refresh or save runs, SYNCED
 * after one finishes.
 */
package cn.talrolor.meiya.data.cache;

public enum CacheStatus {

    IDLE, SYNCING, SYNCED

}
