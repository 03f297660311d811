/*
 * Keyed model cache that answers from memory first and falls back to a subclass-supplied server
 * load. The loaded result is stored in the map and the map is persisted. Disk reads and writes
 * inherited from LRUCacheMap are pushed onto a thread pool, so callers return before any disk work
 * is done. A value found in memory is delivered through the same callback as a server response,
 * wrapped with a synthesized code of "200".
 */
package cn.talrolor.meiya.data;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegate;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManager;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.data.base.WithKey;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.cache.LRUCacheMap;

public abstract class MeiyaCacheMap<Model extends WithKey> extends LRUCacheMap<Model> {

    ThreadPoolManager mThreadPoolManager = ThreadPoolManagerImpl.getInstance();

    /**
     * Constructor
     *
     * @param identity identity of this cache map
     * @param cache    store implement
     */
    public MeiyaCacheMap(String identity, Cache cache) {
        super(identity, cache);
    }

    public void setThreadPoolManager(ThreadPoolManager threadPoolManager) {
        mThreadPoolManager = threadPoolManager;
    }

    @Override
    public void refreshFromCache() {
        // Returns before the disk read finishes; entries appear in the map later, on a pool
        // thread.
        mThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                MeiyaCacheMap.super.refreshFromCache();
            }
        });
    }

    @Override
    public void saveToCache() {
        mThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                MeiyaCacheMap.super.saveToCache();
            }
        });
    }

    /**
     * On a hit the callback fires synchronously; on a miss it fires whenever load reports back.
     */
    public void get(Object key, final BaseProcess.ResponseCallBack<Model> callBack) {
        Model model = get(key);
        if (model == null) {
            loadFromServer(key, callBack);
        } else {
            invokeOnSuccessCallback(callBack, model);
        }
    }

    /**
     * Skips the memory lookup, so it always loads from the server and replaces the stored entry.
     */
    public void refreshFromServer(Object key, final BaseProcess.ResponseCallBack<Model> callBack) {
        loadFromServer(key, callBack);
    }

    protected abstract void load(Object key, BaseProcess.ResponseCallBack<Model> callBack);

    private void invokeOnSuccessCallback(BaseProcess.ResponseCallBack<Model> callBack, Model result) {
        if (callBack != null) {
            HttpResponse<Model> response = new HttpResponse<>();
            response.data = result;
            response.code = "200";
            callBack.onResponse(response);
        }
    }

    private void loadFromServer(Object key, final BaseProcess.ResponseCallBack<Model> callBack) {
        load(key, new ResponseCallbackDelegate<Model>(callBack) {
            @Override
            public void onResponse(HttpResponse<Model> httpResponse) {
                // The response goes to the delegate first; only then is its data stored and the
                // whole map saved in the background.
                super.onResponse(httpResponse);
                put(httpResponse.data);
                saveToCache();
            }
        });
    }

    /**
     * Null models are ignored; otherwise the entry is replaced in memory and persisted
     * asynchronously.
     */
    public void update(Model model) {
        if (model != null) {
            put(model);
            saveToCache();
        }
    }
}
