/*
 * Backs a list with one Cache entry. The given ArrayList is wrapped in an AttachListImpl that
 * becomes the delegate, so items and attaches live in one object. refreshFromCache reads a
 * CacheData typed from setCacheType, replaces the items and merges the stored attaches.
 * saveToCache snapshots the items and the attach map into a CacheData and writes it under the same
 * key. Both run on the calling thread and return Tasks that are already finished.
 */
package com.evvarel.meiya.library.list.data.cache;

import bolts.Task;

import com.evvarel.commons.logger.DefaultLogger;
import com.evvarel.commons.logger.Logger;
import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.ParameterizedTypeImpl;
import com.evvarel.meiya.library.list.data.attach.AttachList;
import com.evvarel.meiya.library.list.data.attach.AttachListImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CacheListImpl<T> extends DelegateArrayList<T> implements AttachList<T>, CacheList<T> {
    public final static Logger logger = new DefaultLogger(CacheListImpl.class.getSimpleName());


    /**
     * Holds the items as the delegate and the attach map that saveToCache writes.
     */
    AttachListImpl<T> mAttachList;
    Cache        mCache;
    String       mCacheKey;
    Type         mModelType;

    public CacheListImpl(ArrayList<T> delegate, String aCacheKey, Cache aCache) {
        mAttachList = new AttachListImpl<>(delegate);
        // List calls go to mAttachList, so items and attaches are saved and restored together.
        setDelegate(mAttachList);

        mCache = aCache;
        mCacheKey = aCacheKey;
    }

    @Override
    public Task<Void> refreshFromCache() {
        // Builds CacheData<model type>, for example CacheData<Item> after
        // setCacheType(Item.class), so the cache can rebuild typed elements. If no type was set,
        // getModelType throws here, before any read, and the exception escapes instead of becoming
        // a failed Task.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(null, CacheData.class, getModelType());
        CacheData<T> data = mCache.read(mCacheKey, type);

        Task<Void> result;
        // A missing entry or an entry without items gives a failed Task and leaves the current
        // items alone.
        if (data == null || data.data == null) {
            result = Task.forError(new Exception("读取缓存失败"));
        } else {
            // Items are replaced, not merged. Attaches are merged, so a key set here but absent
            // from the cache survives.
            getDelegate().clear();
            getDelegate().addAll(data.data);
            logger.d("refreshFromCache: " + data.data.size());
            mAttachList.setAllAttaches(data.attaches);
            result = Task.forResult(null);
        }

        return result;
    }

    @Override
    public Task<Void> saveToCache() {
        long start = System.currentTimeMillis();
        try {
            CacheData<T> data = new CacheData<>();
            // Items are copied into a new ArrayList. The attach map is handed over as the same
            // object, not a copy.
            data.data = new ArrayList<>(getDelegate());
            data.attaches = mAttachList.getAllAttaches();
            logger.d("saveToCache: " + data.data.size());
            mCache.write(mCacheKey, data);
            return Task.forResult(null);
        } finally {
            // Runs even when the write throws. That exception propagates to the caller rather than
            // becoming a failed Task.
            logger.d("saveToCache: " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    @Override
    public boolean isDirty() {
        // There is no change tracking, so the answer is the same before and after any edit.
        return true;
    }

    @Override
    public Type getModelType() {
        // Throws until setCacheType has been given a non-null type.
        if (mModelType == null) {
            throw new RuntimeException("Please implement this method to provide type for json deserialize from cache.");
        }
        return mModelType;
    }

    @Override
    public void setCacheType(Type aModelType) {
        mModelType = aModelType;
    }

    @Override
    public void setAttach(String key, Object object) {
        // Unlike AttachListImpl, a null value is ignored here and does not remove the key, so an
        // attach cannot be cleared through this method.
        if (key == null || object == null) {
            return;
        }
        mAttachList.setAttach(key, object);
    }

    @Override
    public <V> V getAttach(String key) {
        return mAttachList.getAttach(key);
    }
}
