/*
 * Abstract paging list that chains HashListImpl over an ArrayList, wrapped by ObservableListImpl,
 * then CacheListImpl, then HttpListImpl, and delegates its List calls to the outermost layer so
 * storage, change notification, caching and HTTP paging act together. Each load first asks
 * ListStateController whether the current state allows it, then moves it to a new state before
 * starting. Disk jobs run on a cached thread pool, and each job's CancellationTokenSource is kept
 * so clearTask can cancel them. Subclasses supply load, createNextParam and the model type.
 */
package com.evvarel.meiya.library.list.data;

import android.util.Log;

import bolts.CancellationTokenSource;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.evvarel.commons.logger.DefaultLogger;
import com.evvarel.commons.logger.Logger;
import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.state.ListStateController;
import com.evvarel.meiya.library.list.data.attach.AttachList;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.cache.CacheList;
import com.evvarel.meiya.library.list.data.cache.CacheListImpl;
import com.evvarel.meiya.library.list.data.flat.Filter;
import com.evvarel.meiya.library.list.data.flat.FlatList;
import com.evvarel.meiya.library.list.data.flat.FlatListImpl;
import com.evvarel.meiya.library.list.data.hash.HashList;
import com.evvarel.meiya.library.list.data.hash.HashListImpl;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListImpl;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.library.list.data.http.HttpListLoader;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;
import com.evvarel.meiya.library.list.data.observable.ObservableList;
import com.evvarel.meiya.library.list.data.observable.ObservableListImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class MeiyaListImpl<Param, Model extends WithKey>
        extends DelegateArrayList<Model>
        implements MeiyaList<Model>,
        AttachList<Model>, CacheList<Model>, FlatList<Model>, HashList<Model>,
        HttpList<Param, Model>, HttpListLoader<Param, Model>, ObservableList<Model> {
    public static final String KEY_ATTACH_LAST_SUCCESS_PARAM = "last_success_param";
    public static final String KEY_ATTACH_LAST_REFRESH_TIME = "last_refresh_time";
    Logger logger = new DefaultLogger("MeiyaList");
    /**
     * One source per disk job started by refreshFromCache or saveToCache; the list keeps growing
     * until clearTask replaces it.
     */
    ArrayList<CancellationTokenSource> mTaskList = new ArrayList<>();
    /**
     * Default expiry in milliseconds: 60 × 60 × 1000 = 3,600,000, one hour.
     */
    long mCacheExpireTime = 60 * 60 * 1000;

    ListStateController mStateController =
            new ListStateController();

    /**
     * Starts as an already-failed task, so a caller waiting on it before any cache refresh gets an
     * error instead of waiting forever.
     */
    Task<Void> mRefreshingFromCacheTask = Task.forError(new Exception("NotRefreshedFromCache"));

    @Override
    public Task<Void> getRefreshingFromCacheTask() {
        return mRefreshingFromCacheTask;
    }

    /**
     * 5个代理对象
     */
    final Executor DISK_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Unlike the other layers, FlatListImpl wraps this object itself, so filters run over the
     * delegated list as a whole.
     */
    FlatList<Model> mFlatList;
    HashListImpl<Model> mHashList;
    ObservableListImpl<Model> mObservableList;
    CacheListImpl<Model> mCacheList;
    HttpListImpl<Param, Model> mHttpList;

    public MeiyaListImpl(String tag, Cache cache) {
        logger.setTag("MeiyaList-" + tag);
        mFlatList = new FlatListImpl<>(MeiyaListImpl.this);
        mHashList = new HashListImpl<>(new ArrayList<Model>());
        mObservableList = new ObservableListImpl<>(mHashList);
        mCacheList = new CacheListImpl<>(mObservableList, tag, cache);
        // getModelType runs inside this constructor, before subclass field initializers, so
        // overrides must not rely on subclass fields.
        mCacheList.setCacheType(getModelType());
        mHttpList = new HttpListImpl<>(mCacheList);
        mHttpList.setTag(tag);
        // This object is the loader, so HttpListImpl calls back into the subclass's load and
        // createNextParam.
        mHttpList.setHttpListLoader(MeiyaListImpl.this);

        // 将delegate实例最终指向了HttpListImpl，具有了HashList的hash功能，具有了Observable监测数据变化的能力，
        // 具有了第一层（内存）和第二层（硬盘）的缓存能力，具有了HTTPListImpl封装的第一页和后续页加载的逻辑功能
        setDelegate(mHttpList);

        mStateController.init(tag);
    }

    @Override
    public Task<Void> refreshFromCache() {
        // When the state refuses, no new job starts and callers get the previous task, which may
        // be the initial failed one.
        if (!mStateController.getState().canRefreshFromCache()) {
            return mRefreshingFromCacheTask;
        }
        mStateController.startRefreshFromCache();
        logger.d("refreshFromCache: ");
        final TaskCompletionSource<Void> tcs = Task.create();
        // Published before the job starts, so getRefreshingFromCacheTask hands out this pending
        // task from here on.
        mRefreshingFromCacheTask = tcs.getTask();
        final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // The returned task completes only once RefreshFromCacheTask sets tcs on DISK_EXECUTOR.
        Task.call(new RefreshFromCacheTask(
                MeiyaListImpl.this, tcs), DISK_EXECUTOR, cancellationTokenSource.getToken()
        );
        mTaskList.add(cancellationTokenSource);
        return mRefreshingFromCacheTask;
    }

    @Override
    public Task<HttpListStatus> refreshFromServer() {
        logger.d("refreshFromServer: ");
        // A refused request fails fast with an error task and leaves the state unchanged.
        if (!mStateController.getState().canRefreshFromServer()) {
            logger.e("refreshFromServer: Failed." + mStateController.getState().getName());
            return Task.forError(new Exception("正在加载中..."));
        }
        mStateController.startRefreshFromServer();
        // The time is stamped when the request starts, not when it succeeds, so a failed refresh
        // still counts for isCacheExpire and isEverLoaded.
        mCacheList.setAttach(KEY_ATTACH_LAST_REFRESH_TIME, System.currentTimeMillis());
        return mHttpList.refreshFromServer().continueWithTask(new RefreshFromServerContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public boolean isCacheExpire() {
        Long lastRefreshTime = mCacheList.getAttach(KEY_ATTACH_LAST_REFRESH_TIME);
        // A missing stamp becomes 0, so the age equals the current epoch time and exceeds any
        // realistic expiry. With the default, a refresh 30 minutes ago gives 1,800,000 >
        // 3,600,000, false; 61 minutes gives 3,660,000 > 3,600,000, true.
        if (lastRefreshTime == null) {
            lastRefreshTime = (long) 0;
        }
        return System.currentTimeMillis() - lastRefreshTime > mCacheExpireTime;
    }

    @Override
    @Deprecated
    public Task<HttpListStatus> checkCacheStatus() {
        // May chain onto an in-flight cache refresh rather than a new one, since refreshFromCache
        // can return the existing task.
        return refreshFromCache().continueWithTask(new CheckCacheStatusContinuation(MeiyaListImpl.this));
    }

    @Override
    public boolean canCheckCacheStatus() {
        return mStateController.getState().canCheckCacheStatus();
    }

    @Override
    public boolean isEverLoaded() {
        Long lastRefreshTime = mCacheList.getAttach(KEY_ATTACH_LAST_REFRESH_TIME);
        return lastRefreshTime != null;
    }

    public void setCacheExpireTime(long time) {
        // Milliseconds, compared with a strict greater-than, so 0 marks the cache expired once any
        // time has passed since the last stamp.
        mCacheExpireTime = time;
    }

    @Override
    public Task<HttpListStatus> loadMoreFromServer() {
        // Captured before the state check and passed to the timing continuation.
        long startTime = System.currentTimeMillis();
        logger.d("loadMoreFromServer: ");
        if (!canLoadingMoreFromServer()) {
            logger.e("loadMoreFromServer: Failed." + mStateController.getState().getName());
            // Unlike refreshFromServer, the refusal carries HttpException.CODE_HTTP_LIST_LOADING
            // so callers can tell it apart from a failed request.
            return Task.forError(new HttpException(HttpException.CODE_HTTP_LIST_LOADING, "正在加载中..."));
        }
        mStateController.startLoadMoreFromServer();
        // Result handling runs on Task.UI_THREAD_EXECUTOR first; the timing continuation runs after it.
        return mHttpList.loadMoreFromServer()
                .continueWithTask(new LoadMoreResultContinuation(this), Task.UI_THREAD_EXECUTOR)
                .continueWithTask(new LoadMoreTimingContinuation(this, startTime));
    }

    @Override
    public boolean canLoadingMoreFromServer() {
        return mStateController.getState().canLoadMoreFromServer();
    }

    @Override
    public boolean canRefreshingFromServer() {
        return mStateController.getState().canRefreshFromServer();
    }

    @Override
    public boolean isLoadingFromServer() {
        return mHttpList.isLoadingFromServer();
    }

    @Override
    public boolean isLoadComplete() {
        return mHttpList.isLoadComplete();
    }

    @Override
    public void setLoadCompleteChecker(HttpList.LoadCompleteChecker<Model> checker) {
        mHttpList.setLoadCompleteChecker(checker);
    }

    @Override
    public void setCacheType(Type cacheType) {
        mCacheList.setCacheType(cacheType);
    }

    @Override
    public Task<Void> saveToCache() {
        // No state check here: every call moves the controller into the saving state and starts a
        // disk job.
        mStateController.startSaveToCache();
        final TaskCompletionSource<Void> tcs = Task.create();
        final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        Task.call(new SaveToCacheTask(
                MeiyaListImpl.this, tcs), DISK_EXECUTOR, cancellationTokenSource.getToken()
        );
        mTaskList.add(cancellationTokenSource);
        // Completes only once SaveToCacheTask sets tcs.
        return tcs.getTask();
    }

    @Override
    public boolean isDirty() {
        return mCacheList.isDirty();
    }

    /**
     * 订阅添加观察者
     */
    @Override
    public void addObserver(Observer observer) {
        // Observers register on the observable layer, so changes made through any outer layer
        // reach them.
        mObservableList.addObserver(observer);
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
    public void deleteObserver(Observer o) {
        mObservableList.deleteObserver(o);
    }

    @Override
    public void deleteObservers() {
        mObservableList.deleteObservers();
    }

    @Override
    public void setAttach(String key, Object value) {
        // Attach values live in the cache layer, so they are saved and restored with the cached
        // list.
        mCacheList.setAttach(key, value);
    }

    @Override
    public <V> V getAttach(String key) {
        return mCacheList.getAttach(key);
    }

    @Override
    public Model getByKey(Object key) {
        // Key lookups use the hash layer at the bottom of the chain, which holds the same elements
        // as the delegated list.
        return mHashList.getByKey(key);
    }

    @Override
    public boolean removeByKey(Object key) {
        return mHashList.removeByKey(key);
    }

    @Override
    public List<Model> filter(Filter<Model> filter) {
        return mFlatList.filter(filter);
    }

    @Override
    public Model filterUnique(Filter<Model> filter) {
        return mFlatList.filterUnique(filter);
    }

    @Override
    public abstract Param createNextParam(final Param currentNextParam, HttpList<Param, Model> list);

    @Override
    public abstract void load(Param param, HttpListLoadListener<Model> listener);

    @Deprecated
    public void setPageSize(int pageSize) {
        // Replaces any checker set earlier through setLoadCompleteChecker.
        setLoadCompleteChecker(new PageSizeLoadCompleteChecker(MeiyaListImpl.this, pageSize));
    }

    /**
     * Cancels every source not yet cancelled, then empties the list and gives mTaskList a new empty list.
     */
    public void clearTask() {
        ArrayList<CancellationTokenSource> list = mTaskList;
        if (list != null) {
            for (CancellationTokenSource cancelSrc : list) {
                // Sources that are null or already cancelled are skipped.
                if (cancelSrc != null && !cancelSrc.isCancellationRequested()) {
                    Log.d("clearTask", cancelSrc.getToken().toString() + "");
                    cancelSrc.cancel();
                }
            }
            list.clear();
            mTaskList = new ArrayList<>();
        }
    }
}
