/*
 * Drives a paged MyRecyclerView through a BaseRecyclerAdapter, with a MeiyaList as its data
 * source. Setters configure the list, view, adapter, callback and view handler, and then start()
 * binds everything, scrolls to the top and loads cached data. refresh and loadMore start MeiyaList
 * server tasks, and cache loading starts a cache task. Recycle* callback objects built with this
 * controller handle these tasks' results on the UI thread. notifyDataChanged forwards to the
 * optional callback.
 */
package com.evvarel.meiya.library.list;

import com.evvarel.commons.logger.Logger;
import com.evvarel.commons.logger.TaggedLogger;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.ui.MyListViewHandler;
import com.evvarel.meiya.library.list.ui.ViewHandlerDelegate;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerAdapter;

import bolts.Task;

/**
 * 功能：
 * 1.RecycleView的分页载入
 * 2.下拉刷新
 * 3.加载缓存
 */
public final class MyRecycleViewController<Model extends WithKey>{

    public static final Logger logger = new TaggedLogger("MyRecycleViewController");
    MeiyaList<Model> meiyaList;
    MyRecyclerView recyclerView;
    BaseRecyclerAdapter adapter;
    /**
     * The delegate is created here, so setMyListViewHandler works before start.
     */
    private ViewHandlerDelegate viewHandler = new RecycleHandlerDelegate(this);
    /**
     * This defaults to false; enableLoadFromCache turns it on and nothing here turns it back off.
     */
    private boolean loadFromCache = false;
    /**
     * Every loadCache call sets this to true; this class never resets it.
     */
    boolean cacheLoading = false;

    private Callback callback;

    public interface Callback {
        void onDataChanged();
    }

    /**
     * This does nothing when no callback is set.
     */
    final void notifyDataChanged() {
        if(this.callback != null) {
            this.callback.onDataChanged();
        }
    }

    public MyRecycleViewController(){

    }

    public final MyRecycleViewController<Model> setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public final MyRecycleViewController<Model> setMeiyaList(MeiyaList<Model> meiyaList) {
        this.meiyaList = meiyaList;
        return this;
    }

    public final MyRecycleViewController<Model> setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public final MyRecycleViewController<Model> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final MyRecycleViewController<Model> setMyListViewHandler(MyListViewHandler handler) {
        viewHandler.setHandler(handler);
        return this;
    }

    public final MyRecycleViewController<Model> enableLoadFromCache() {
        this.loadFromCache = true;
        return this;
    }

    public final void start() {
        setup();
    }

    private void setup() {

        // All three are required, and a missing one throws before the view is touched.
        if(meiyaList == null || recyclerView == null || adapter == null) {
            throw new IllegalStateException("Less params");
        }

        logger.d("setup: ");
        //1.set Adapter
        this.recyclerView.setRecyclerViewAdapter(adapter);
        // The adapter reads from the MeiyaList itself rather than a copy of its items.
        adapter.setDataSource(meiyaList);
        adapter.notifyDataSetChanged();

        //2.set Handler
        this.recyclerView.setMyListViewHandler(viewHandler);

        //3.Scroll to top and loadCache
        this.recyclerView.scrollToTop();
        // setup runs only from start, so enableLoadFromCache must be called before start to take
        // effect.
        this.loadCache(loadFromCache);
    }

    public final void checkCacheStatus() {
        // An auto refresh happens only when checking is allowed and the cache has expired; the
        // view is scrolled to the top first.
        if (meiyaList.canCheckCacheStatus()) {
            if(meiyaList.isCacheExpire()) {
                logger.d("checkCacheStatus: Auto Refresh now.");
                this.recyclerView.scrollToTop();
                this.recyclerView.autoRefresh();
            }
        }
    }

    private Task<Void> loadCache(boolean refresh) {
        this.cacheLoading = true;
        this.recyclerView.setLoadingCache();
        // The refresh flag goes to RecycleCacheLoadCallback, and the continuation runs on the UI
        // thread.
        return this.meiyaList.getRefreshingFromCacheTask().continueWith(new RecycleCacheLoadCallback(this, refresh), Task.UI_THREAD_EXECUTOR);
    }

    final void refresh() {
        logger.d("refresh: ");
        meiyaList.refreshFromServer().continueWith(new RecycleRefreshCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    final void loadMore() {
        // loadMore always passes a remainCount of 5.
        loadMoreAt(5);
    }

    private void loadMoreAt(final int remainCount) {
        logger.d("loadMore: " + remainCount);
        // The count is taken before loading, so the callback can compare it with the size after
        // the load.
        final int originalCount  = meiyaList.size();
        meiyaList.loadMoreFromServer().continueWith(new RecycleLoadMoreCallback(this, originalCount, remainCount), Task.UI_THREAD_EXECUTOR);
    }

    /* package  access */ static void handleException(Exception e) {
        if (HttpException.class.isInstance(e)) {
            ((HttpException) e).getMessage();
        }
    }
}
