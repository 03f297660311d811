/*
 * A capacity-bounded, access-ordered map of keyed models that is loaded from and saved to a Cache
 * under one key as a list. Models enter under their own getKey(); after an insertion takes the
 * size past mCacheSize, the least recently used entry is evicted. refreshFromCache and saveToCache
 * hold SYNCING while they run and refuse to start if it is already set; both end in SYNCED and
 * call their completion hook. Subclasses supply getModelType for deserialization.
 */
package cn.talrolor.meiya.data.cache;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.gson.ParameterizedTypeImpl;
import cn.talrolor.meiya.data.base.WithKey;

import com.evvarel.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LRUCacheMap<Model extends WithKey> extends LinkedHashMap<Object, Model> {

    public static final Logger logger = APP.loggerFactory.getLogger("LRUCacheMap");

    /**
     * With 100, inserting a 101st key evicts the least recently accessed entry.
     */
    int mCacheSize = 100;
    CacheStatus mStatus = CacheStatus.IDLE;

    Cache mCache;
    String mCacheKey;

    /**
     * The LinkedHashMap is built in access order, so eviction drops the least recently used entry.
     */
    public LRUCacheMap(String cacheKey, Cache cache) {
        super(16, 0.75f, true);
        mCache = cache;
        mCacheKey = cacheKey;
    }

    public CacheStatus getStatus() {
        return mStatus;
    }

    public abstract Type getModelType();

    public void onRefreshComplete() {

    }

    public void onSaveComplete() {

    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Model> entry) {
        return size() > mCacheSize;
    }

    /**
     * Null is rejected with false; a model whose key is already present replaces that entry and
     * becomes the most recent.
     */
    public boolean put(Model obj) {
        if (obj == null) {
            return false;
        }

        put(obj.getKey(), obj);
        return true;
    }

    public void refreshFromCache() {
        if (mStatus == CacheStatus.SYNCING) {
            logger.error("refreshFromCache: be syncing" + mCacheKey);
            return;
        }
        logger.debug("refreshFromCache: Start " + mCacheKey);
        mStatus = CacheStatus.SYNCING;
        try {
            // Reads an ArrayList of the model type, least recently used first, so putting in list
            // order restores the saved recency.
            Type cacheType = new ParameterizedTypeImpl(null, ArrayList.class, getModelType());
            ArrayList<Model> list = mCache.get(mCacheKey, cacheType);
            // Returning inside try still runs finally, so a missing or empty cache also ends
            // SYNCED and calls onRefreshComplete. Loaded entries merge with existing ones, and
            // over mCacheSize only the last ones stay.
            if (list == null || list.isEmpty()) {
                return;
            }

            for (Model temp : list) {
                this.put(temp.getKey(), temp);
            }

        } finally {
            mStatus = CacheStatus.SYNCED;
            onRefreshComplete();
            logger.debug("refreshFromCache: Finished " + mCacheKey);
        }
    }

    public void saveToCache() {
        if (mStatus == CacheStatus.SYNCING) {
            logger.error("saveToCache: be syncing " + mCacheKey);
            return;
        }
        logger.debug("saveToCache: Start " + mCacheKey);
        mStatus = CacheStatus.SYNCING;
        
        ArrayList<Model> temp = null;
        
        try {
            // Snapshot of values in map order, least recently used first.
            temp = new ArrayList<Model>(this.values());
            
            // The stored list is ordered least recently used first, the order refreshFromCache
            // relies on.
            mCache.put(mCacheKey, temp);

        } finally {

            // Runs even when put throws, so status and hook still update while the exception
            // reaches the caller.
            mStatus = CacheStatus.SYNCED;
            onSaveComplete();

            logger.debug("saveToCache: Finished " + mCacheKey);
        }

    }
}
