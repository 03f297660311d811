/*
 * Holds models keyed by getKey in a size-bounded map and persists them as one list under a cache
 * key. refreshFromCache reads an ArrayList of the subclass's model type and puts each item into
 * the current entries; saveToCache writes the current values. mStatus guards both: a call made
 * while SYNCING returns at once. After either one ends, the status is SYNCED and the matching hook
 * runs, even when the read found nothing or an exception escaped.
 */
package com.evvarel.meiya.library.list.data.cache;

import com.evvarel.commons.logger.DefaultLogger;
import com.evvarel.commons.logger.Logger;
import com.evvarel.meiya.library.list.base.ParameterizedTypeImpl;
import com.evvarel.meiya.library.list.base.WithKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The LinkedHashMap is built in access order, so eviction drops the least-recently-used
 * entry. Reading or re-putting an existing key moves it to the most recent place.
 */
public abstract class LRUCacheMap<Model extends WithKey> extends LinkedHashMap<Object, Model> {
    public final static Logger logger = new DefaultLogger(LRUCacheMap.class.getSimpleName());

    Cache   mCache;
    String  mCacheKey;
    /**
     * Read by removeEldestEntry after each insert, which drops at most one entry per insert.
     * Lowering the limit therefore trims one entry per later put, not all at once.
     */
    int     mCacheSize = 100;

    /**
     * Starts IDLE and is only ever set to SYNCING or SYNCED afterwards.
     */
    CacheStatus mStatus = CacheStatus.IDLE;

    public LRUCacheMap(String mCacheKey, Cache mCache) {
        super(16, 0.75f, true);
        this.mCache = mCache;
        this.mCacheKey = mCacheKey;
    }

    /**
     * The element type to read back, for example Item.class, which is read as ArrayList<Item>.
     */
    public abstract Type getModelType();

    public CacheStatus getStatus() {
        return mStatus;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Model> eldest) {
        // With mCacheSize 100, the 101st distinct key evicts the least recently used entry.
        return size() > mCacheSize;
    }

    /**
     * Null gives false. Otherwise the model is stored under its key, replacing any model with the
     * same key, and the result is true even on a replace.
     */
    public boolean put(Model x) {
        if (x == null) {
            return false;
        }
        put(x.getKey(), x);
        return true;
    }

    public void refreshFromCache() {
        if (mStatus == CacheStatus.SYNCING) {
            logger.e("refreshFromCache: be syncing" + mCacheKey);
            return;
        }
        logger.d("refreshFromCache: Start " + mCacheKey);
        mStatus = CacheStatus.SYNCING;
        try {
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(null, ArrayList.class, getModelType());
            ArrayList<Model> models = mCache.read(mCacheKey, type);
            // The return still passes through finally, so an empty read also marks SYNCED and
            // calls onRefreshComplete.
            if (models == null || models.isEmpty()) {
                return;
            }
            // Items are put in stored order, least recently used first, so the last one ends up
            // most recent and order survives a round trip. Current entries are kept unless a key
            // repeats. With 120 stored and a limit of 100, the first 20 put are evicted.
            for (Model x : models) {
                put(x.getKey(), x);
            }
        } finally {
            mStatus = CacheStatus.SYNCED;
            onRefreshComplete();
            logger.d("refreshFromCache: Finished " + mCacheKey);
        }
    }

    /**
     * Empty hook for subclasses. It runs inside finally, after the status is already SYNCED.
     */
    public void onRefreshComplete() {
    }

    public void saveToCache() {
        if (mStatus == CacheStatus.SYNCING) {
            logger.e("saveToCache: be syncing " + mCacheKey);
            return;
        }
        logger.d("saveToCache: Start " + mCacheKey);
        mStatus = CacheStatus.SYNCING;
        try {
            // Saves in access order, least recently used first.
            ArrayList<Model> data = new ArrayList<>(values());
            // If the write throws, finally still marks SYNCED and calls onSaveComplete, and then
            // the exception propagates.
            mCache.write(mCacheKey, data);
        } finally {
            mStatus = CacheStatus.SYNCED;
            onSaveComplete();
            logger.d("saveToCache: Finished " + mCacheKey);
        }
    }

    public void onSaveComplete() {

    }
}
