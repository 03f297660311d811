/*
 * Wraps a list in an AttachListImpl and forwards to it, so elements and keyed attachments can be
 * saved to and restored from a Cache under one key as a CacheData. Each overridden mutator sets
 * isDirty before delegating; saveToCache writes only when dirty and then clears the flag.
 * refreshFromCache needs setCacheType first, since getModelType throws when no type is set. Both
 * return Tasks that are already complete, with the work done on the calling thread.
 */
package cn.talrolor.meiya.data.cache;

import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.gson.ParameterizedTypeImpl;
import cn.talrolor.meiya.data.attach.AttachList;
import cn.talrolor.meiya.data.attach.AttachListImpl;
import cn.talrolor.meiya.data.base.DelegateArrayList;

import com.evvarel.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class CacheListImpl<T> extends DelegateArrayList<T> implements AttachList<T>, CacheList<T> {

    public static final Logger logger = APP.loggerFactory.getLogger("CacheListImpl");

    boolean isDirty = false;

    AttachListImpl<T> mAttachList;

    String mCacheKey;
    Cache mCache;
    Type mModelType;

    public CacheListImpl(ArrayList<T> delegate, String cacheKey, Cache cache) {
        // Calls go from this class to the AttachListImpl and on to the caller's list, so
        // getDelegate() returns the AttachListImpl, not the original list.
        mAttachList = new AttachListImpl<T>(delegate);
        this.setDelegate(mAttachList);

        mCache = cache;
        mCacheKey = cacheKey;
    }

    @Override
    public boolean add(T t) {
        // The flag is set before the call, so a change that does nothing, such as removing an
        // absent element, still marks the list dirty.
        isDirty = true;
        return super.add(t);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        isDirty = true;
        return super.addAll(collection);
    }

    @Override
    public void add(int i, T t) {
        isDirty = true;
        super.add(i, t);
    }

    @Override
    public T remove(int i) {
        isDirty = true;
        return super.remove(i);
    }

    @Override
    public boolean remove(Object o) {
        isDirty = true;
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        isDirty = true;
        return super.removeAll(collection);
    }

    @Override
    public void clear() {
        isDirty = true;
        super.clear();
    }

    public Task<Void> refreshFromCache() {

        Type cacheType = null;
        // Builds the type CacheData<model type> so the cache can deserialize items into model
        // objects instead of generic maps.
        cacheType = new ParameterizedTypeImpl(null, CacheData.class, getModelType());

        CacheData<T> cacheData = mCache.get(mCacheKey, cacheType);
        if (cacheData != null) {

            if (cacheData.items != null) {

                // Goes through the delegate, not this class's overrides, so restoring leaves
                // isDirty unchanged. Elements are replaced, attachments are merged, and a missing
                // entry or null items leaves everything as it was.
                getDelegate().clear();
                getDelegate().addAll(cacheData.items);

                logger.debug("refreshFromCache: " + cacheData.items.size());

                mAttachList.setAllAttaches(cacheData.attaches);
            }
        }

        return Task.forResult(null);
    }

    public Task<Void> saveToCache() {

        if (!isDirty) {
            return Task.forResult(null);
        }

        CacheData<T> cacheData = new CacheData<T>();

        // Items are copied, but attaches is the live map from mAttachList, shared with the
        // snapshot.
        cacheData.items = new ArrayList<T>(getDelegate());
        cacheData.attaches = mAttachList.getAllAttaches();

        logger.debug("saveToCache: " + cacheData.items.size());

        mCache.put(mCacheKey, cacheData);
        // Cleared only after put returns, so if put throws the list stays dirty.
        isDirty = false;

        return Task.forResult(null);
    }

    public boolean isDirty() {
        return isDirty;
    }
    
    @Override
    public Type getModelType() {
        if (mModelType == null) {
            throw new RuntimeException("Please implement this method to provide type for json deserialize from cache.");
        }
        
        return mModelType;
    }
    
    /**
     * Sets the element type that getModelType returns and refreshFromCache wraps in CacheData.
     */
    public void setCacheType(Type cacheType) {
        mModelType = cacheType;
    }

    /**
     * Attachment changes do not set isDirty, so saveToCache writes them only once the elements
     * have also changed.
     */
    public void setAttach(String key, Object data) {
        mAttachList.setAttach(key, data);
    }

    public <V> V getAttach(String key) {
        return mAttachList.getAttach(key);
    }

}
