/*
 * Keyed model cache built on LRUCacheMap that answers lookups from memory and falls back to a
 * subclass-supplied load on a miss. Disk refresh and save are handed to Task.BACKGROUND_EXECUTOR,
 * and the runnables reach the inherited logic through the package-private super* methods. The
 * callback lookups get and refresh each have a Bolts variant that bridges through a
 * TaskCompletionSource.
 */
package com.evvarel.meiya.library.list.data;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.cache.LRUCacheMap;

public abstract class MeiyaCacheMap<Model extends WithKey>
        extends LRUCacheMap<Model> {

    public MeiyaCacheMap(String tag, Cache cache) {
        super(tag, cache);
    }

    @Override
    public void refreshFromCache() {
        // Hands the inherited refresh to a runnable on Task.BACKGROUND_EXECUTOR instead of running it on the
        // calling thread; the runnable calls back through superRefreshFromCache.
        Task.BACKGROUND_EXECUTOR.execute(new CacheRefreshRunnable(MeiyaCacheMap.this));
    }

    @Override
    public void saveToCache() {
        // Same hand-off as refreshFromCache, so the save has not finished when this method
        // returns.
        Task.BACKGROUND_EXECUTOR.execute(new CacheSaveRunnable(MeiyaCacheMap.this));
    }

    public void get(final Object key, final ResponseCallBack<Model> callBack) {
        // A hit is answered synchronously on the calling thread; a miss goes through load, so the
        // callback may arrive later on another thread.
        Model model = get(key);
        if (model == null) {
            loadFromServer(key, callBack);
        } else {
            invokeOnSuccessCallback(callBack, model);
        }
    }

    public Task<Model> getByBolts(final Object key) {
        // On a hit the source can be completed before this method returns; on a miss it completes
        // only when the server load reports back.
        final TaskCompletionSource<Model> s = Task.create();
        get(key, new CacheGetCallback(MeiyaCacheMap.this, s));
        return s.getTask();
    }

    public void refresh(Object key, final ResponseCallBack<Model> callBack) {
        // Skips the memory lookup entirely, so every call reaches load.
        loadFromServer(key, callBack);
    }

    public Task<Model> refreshByBolts(final Object key) {
        final TaskCompletionSource<Model> s = Task.create();
        refresh(key, new CacheRefreshCallback(MeiyaCacheMap.this, s));
        return s.getTask();
    }

    protected abstract void load(final Object key, final ResponseCallBack<Model> callBack);

    private void invokeOnSuccessCallback(ResponseCallBack<Model> callBack, Model model) {
        if (callBack != null) {
            // A hit is wrapped in a new HttpResponse with code 0, giving callers the same shape as
            // a loaded reply; with a null callback the found model is dropped.
            HttpResponse<Model> httpResponse = new HttpResponse<>();
            httpResponse.data = model;
            httpResponse.code = 0;
            callBack.onSuccess(httpResponse);
        }
    }

    private void loadFromServer(Object key, ResponseCallBack<Model> callBack) {
        load(key, new ServerLoadCallback(MeiyaCacheMap.this, callBack));
    }

    public void update(final Model model) {
        // Null models are ignored; otherwise every update queues its own background save.
        if (model != null) {
            put(model);
            saveToCache();
        }
    }

    // Runs the inherited cache logic; called from the background runnables.
    void superRefreshFromCache() {
        super.refreshFromCache();
    }

    /**
     * Reaches the inherited save directly, without the background hand-off in saveToCache.
     */
    void superSaveToCache() {
        super.saveToCache();
    }
}
