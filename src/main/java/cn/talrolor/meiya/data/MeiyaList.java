/*
 * Base for server-paged lists that are also cached on disk, indexed by key and observable. The
 * constructor stacks four layers over one ArrayList (hash index, observers, disk cache, HTTP
 * paging) and routes plain list operations through the outermost HTTP layer. Each capability
 * method talks directly to the layer that owns it. Subclasses supply the request (load), the rule
 * for deriving the next page parameter (createNextParam) and the model type used for
 * serialization. Disk reads and writes run on a thread pool and report through bolts Tasks, and
 * attachments saved with the cache record the last refresh time, used for expiry, and the last
 * successful page parameter.
 */
package cn.talrolor.meiya.data;

import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManager;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.data.attach.AttachList;
import cn.talrolor.meiya.data.base.DelegateArrayList;
import cn.talrolor.meiya.data.base.WithKey;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.cache.CacheList;
import cn.talrolor.meiya.data.cache.CacheListImpl;
import cn.talrolor.meiya.data.hash.HashList;
import cn.talrolor.meiya.data.hash.HashListImpl;
import cn.talrolor.meiya.data.http.HttpList;
import cn.talrolor.meiya.data.http.HttpListImpl;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.data.http.HttpListLoader;
import cn.talrolor.meiya.data.http.HttpResult;
import cn.talrolor.meiya.data.observable.ObservableList;
import cn.talrolor.meiya.data.observable.ObservableListImpl;

import com.evvarel.logger.Logger;

import com.evvarel.meiya.library.list.data.filter.ItemFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class MeiyaList<Param, Model extends WithKey> extends
        DelegateArrayList<Model> implements
        AttachList<Model>,
        CacheList<Model>,
        HashList<Model>,
        HttpList<Param, Model>,
        HttpListLoadListener<Model>,
        HttpListLoader<Param, Model>,
        ObservableList<Model> {

    public static final Logger logger = APP.loggerFactory.getLogger("MeiyaList");

    /**
     * Attachment keys stored alongside the cached items: the wall-clock time a refresh last
     * started, and the page parameter of the last successful load.
     */
    public static final String KEY_ATTACH_LAST_REFRESH_TIME = "last_refresh_time";
    public static final String KEY_ATTACH_LAST_SUCCESS_PARAM = "last_success_param";

    // Threads
    ThreadPoolManager mThreadPoolManager = ThreadPoolManagerImpl.getInstance();

    // CacheList
    CacheListImpl<Model> mCacheList;

    // HttpList
    HttpListImpl<Param, Model> mHttpList;

    // ObservableList
    ObservableListImpl<Model> mObservableList;

    // HashList
    HashListImpl<Model> mHashList;

    // Cache expire time
    long mCacheExpireTime = 1 * 60 * 60 * 1000;

    /**
     * Null until refreshFromCache is first called; after that it holds the task of the most recent
     * call, which completes once cached items and the parameter are restored.
     */
    Task<Void> mRefreshingFromCacheTask = null;

    /**
     * getModelType is called here, during construction, before any subclass field initializers
     * run, so an override must not rely on them.
     */
    public MeiyaList(String identity, Cache storeImpl) {
        // Each layer below is built around the previous one, ending with HttpListImpl on the
        // outside.
        mHashList = new HashListImpl<Model>(new ArrayList<Model>());

        mObservableList = new ObservableListImpl<Model>(mHashList);

        mCacheList = new CacheListImpl<>(mObservableList, identity, storeImpl);
        mCacheList.setCacheType(getModelType());

        mHttpList = new HttpListImpl<>(mCacheList);
        mHttpList.setHttpListLoader(this);
        mHttpList.setHttpListLoadListener(this);

        // Delegate list operations to the HttpListImpl
        setDelegate(mHttpList);
    }

    public void setThreadPoolManager(ThreadPoolManager threadPoolManager) {
        mThreadPoolManager = threadPoolManager;
    }

    public Task<Void> getRefreshingFromCacheTask() {
        return mRefreshingFromCacheTask;
    }

    public Task<Void> refreshFromCache() {
        final Task.TaskCompletionSource tcs = Task.create();
        mRefreshingFromCacheTask = tcs.getTask();
        mThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: items load first, then the saved parameter goes back to the HTTP
                // layer so loadMoreFromServer continues from the cached page, then observers are
                // told on the pool thread, and only then does the task complete.
                mCacheList.refreshFromCache();
                Param lastSuccessParam = mCacheList.getAttach(KEY_ATTACH_LAST_SUCCESS_PARAM);
                mHttpList.setLastSuccessParam(lastSuccessParam);
                notifyObservers();
                tcs.setResult(null);
            }
        });
        return mRefreshingFromCacheTask;
    }

    public boolean isLoadingFromServer() {
        return mHttpList.isLoadingFromServer();
    }

    public Task<Void> saveToCache() {
        final Task.TaskCompletionSource tcs = Task.create();
        mThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // The current parameter is attached just before saving, so it is written together
                // with the items.
                mCacheList.setAttach(KEY_ATTACH_LAST_SUCCESS_PARAM, mHttpList.getLastSuccessParam());
                mCacheList.saveToCache();
                tcs.setResult(null);
            }
        });
        return tcs.getTask();
    }

    @Override
    public boolean isDirty() {
        return mCacheList.isDirty();
    }

    @Override
    public void addObserver(Observer obs) {
        mObservableList.addObserver(obs);
    }

    @Override
    public void notifyObservers() {
        mObservableList.notifyObservers();
    }

    @Override
    public Observable getObservableDelegate() {
        return mObservableList.getObservableDelegate();
    }

    @Override
    public void deleteObserver(Observer obs) {
        mObservableList.deleteObserver(obs);
    }

    @Override
    public void deleteObservers() {
        mObservableList.deleteObservers();
    }

    @Override
    public void setAttach(String key, Object value) {
        mCacheList.setAttach(key, value);
    }

    @Override
    public <V> V getAttach(String key) {
        return mCacheList.getAttach(key);
    }

    public Task<HttpResult> refreshFromServer() {
        // The time is stamped when a refresh starts, before its outcome is known, so a failed
        // refresh also restarts the expiry window.
        mCacheList.setAttach(KEY_ATTACH_LAST_REFRESH_TIME, System.currentTimeMillis());
        return mHttpList.refreshFromServer();
    }

    @Override
    public Model getByKey(Object key) {
        return mHashList.getByKey(key);
    }

    /**
     * The first item the filter accepts, or null.
     */
    public Model filterUnique(ItemFilter<Model> filter) {
        for (Model model : this) {
            if (filter.accept(model)) {
                return model;
            }
        }
        return null;
    }

    public boolean removeByKey(Object key) {
        return mHashList.removeByKey(key);
    }

    /**
     * With the default one hour (3,600,000 ms), a list refreshed 61 minutes ago is expired; one
     * never refreshed counts from 0 and is always expired.
     */
    public boolean isCacheExpire() {
        Long lastRefresh = mCacheList.getAttach(KEY_ATTACH_LAST_REFRESH_TIME);
        if (lastRefresh == null) {
            lastRefresh = 0L;
        }
        long now = System.currentTimeMillis();
        boolean isExpired = (now - lastRefresh) > mCacheExpireTime;
        return isExpired;
    }

    /**
     * if cache is expire, refresh from server
     */
    public Task<HttpResult> checkCacheStatus() {
        Task<HttpResult> task;
        if (isCacheExpire()) {
            logger.debug("checkCacheStatus: Cache is expire.");
            task = refreshFromServer();
        } else {
            logger.debug("checkCacheStatus: Cache is still ok.");
            // A fresh cache yields an already completed task that reports 0 new items and the
            // current load-complete flag, so callers handle both branches alike.
            HttpResult httpResult = new HttpResult();
            httpResult.loadComplete = isLoadComplete();
            httpResult.count = 0;
            task = Task.forResult(httpResult);
        }
        return task;
    }

    public boolean isEverLoaded() {
        Long mLastRefreshTime = mCacheList.getAttach(KEY_ATTACH_LAST_REFRESH_TIME);
        // True once any refresh has been started, including one recorded in a cache restored from
        // disk.
        return mLastRefreshTime != null;
    }

    public void setCacheExpireTime(long expireTime) {
        mCacheExpireTime = expireTime;
    }

    public Task<HttpResult> loadMoreFromServer() {
        return mHttpList.loadMoreFromServer();
    }

    public boolean isLoadComplete() {
        return mHttpList.isLoadComplete();
    }

    @Override
    public abstract void load(Param param, HttpListLoadListener<Model> listener);

    @Override
    public abstract Param createNextParam(Param lastParam, HttpList<Param, Model> httpList);

    /**
     * Runs for success and failure alike; neither the exception nor the models are inspected, the
     * save is queued on the pool and observers are notified at once.
     */
    @Override
    public void onLoadFinish(Exception e, List<Model> models) {
        saveToCache();
        notifyObservers();
    }

    public void setCacheType(Type type) {
        mCacheList.setCacheType(type);
    }
}
