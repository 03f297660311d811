/*
 * Drives a paged list shown in a MyListView through a SafeCommonAdapter, with a MeiyaList as its
 * data source. Callers set the list, view and adapter with chained setters and then call start(),
 * which binds the adapter and the view handler, scrolls to the top and loads cached data. refresh,
 * loadMore and the cache check each start a MeiyaList task. The results of these tasks are handled
 * on the UI thread by callback objects built with this controller. notifyDataChanged forwards to
 * the data-changed callback.
 */
package com.evvarel.meiya.library.list;

import android.util.Log;

import com.evvarel.commons.logger.Logger;
import com.evvarel.commons.logger.TaggedLogger;
import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.library.list.ui.MyListViewHandler;
import com.evvarel.meiya.library.list.ui.ViewHandlerDelegate;

import bolts.Task;

public class MyListController<Model extends WithKey> {

    public static final Logger logger = new TaggedLogger("MyListController");
    MeiyaList<Model> meiyaList;
    MyListView listView;
    SafeCommonAdapter<Model> adapter;
    /**
     * The delegate exists from construction, so setMyListViewHandler may be called before start;
     * the handler is stored inside the delegate.
     */
    ViewHandlerDelegate listViewHandler = new ListHandlerDelegate(this);
    Callback callback;

    /**
     * This is separate from the callback field: notifyDataChanged invokes only this one.
     */
    private Callback dataChangedCallback;
    /**
     * setup reads this flag, so it must be set before start; it defaults to false.
     */
    private boolean refreshFromCache = false;

    public final MyListController setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final MyListController setDataChangedCallback(Callback callback) {
        this.dataChangedCallback = callback;
        return this;
    }

    final void notifyDataChanged() {
        if(this.dataChangedCallback != null) {
            this.dataChangedCallback.onDataChanged();
        }
    }

    public MyListController(){

    }

    public final MyListController<Model> setMeiyaList(MeiyaList<Model> meiyaList) {
        this.meiyaList = meiyaList;
        return this;
    }

    public final MyListController<Model> setListView(final MyListView listView) {
        this.listView = listView;
        return this;
    }

    public final MyListController<Model> setAdapter(SafeCommonAdapter<Model> adapter) {
        this.adapter = adapter;
        return this;
    }

    public final MyListController<Model> setMyListViewHandler(MyListViewHandler handler) {
        listViewHandler.setHandler(handler);
        return this;
    }

    public final void start() {
        setup();
    }

    private void setup() {

        // All three collaborators are required, and a missing one throws before any view is
        // touched.
        if(meiyaList == null || listView == null || adapter == null) {
            throw new IllegalStateException("Less params");
        }

        logger.d("setup: ");

        //1.set Adapter
        this.listView.setAdapter(adapter);
        // The adapter's backing array is replaced by the MeiyaList itself, and then redrawn.
        adapter.changeBackupItemArray(meiyaList);
        adapter.notifyDataSetChanged();

        //2.set Handler
        this.listView.setMyListViewHandler(listViewHandler);

        //3.Scroll to top and loadCache
        this.listView.scrollToTop();
        // The flag is handed to CacheLoadCallback, which receives it once the cache task finishes.
        this.loadCache(refreshFromCache);
    }

	public final boolean changeMeiyaList(MeiyaList<Model> list){
		// A swap happens only while a list view is set and idle; otherwise it logs, returns false
		// and keeps the old list.
		if(this.listView != null && listView.isIdle()) {
            this.meiyaList = list;
            adapter.changeBackupItemArray(meiyaList);
            adapter.notifyDataSetChanged();
            listView.scrollToTop();
            // Unlike setup, a swap always passes true, whatever refreshFromCache holds.
            loadCache(true);
			return true;
		}else {
			Log.e("MyListController","changeMeiyaList: Wrong status, change failed.or mMylist is null");
		}
        return false;
	}

    public final MyListController<Model> setRefreshFromCache(boolean refreshFromCache) {
        this.refreshFromCache = refreshFromCache;
        return this;
    }

    private Task<Void> loadCache(boolean refresh) {
        this.listView.setLoadingCache();
        // The continuation runs on the UI thread, so CacheLoadCallback can update views directly.
        return this.meiyaList.getRefreshingFromCacheTask().continueWith(new CacheLoadCallback(this, refresh), Task.UI_THREAD_EXECUTOR);
    }

    final void loadMore() {
        // loadMore always passes a remainCount of 5.
        loadMoreAt(5);
    }

    private void loadMoreAt(final int remainCount) {
        logger.d("loadMore: " + remainCount);
        // The size is captured before loading, so LoadMoreCallback can compare it with the size
        // after the load.
        final int originalCount  = meiyaList.size();
        meiyaList.loadMoreFromServer().continueWith(new LoadMoreCallback(this, originalCount, remainCount), Task.UI_THREAD_EXECUTOR);
    }


    final void handleException(Exception e) {
        // Only HttpException messages reach onErrorMessage; any other exception is dropped.
        if (HttpException.class.isInstance(e)) {
            onErrorMessage(((HttpException) e).getMessage());
        }
    }

    /**
     * This hook is empty by default; a subclass overrides it to surface the message.
     */
    protected void onErrorMessage(String msg) {

    }

    final void refresh() {
        logger.d("refresh: ");
        meiyaList.refreshFromServer().continueWith(new RefreshCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    public final void checkCacheStatus() {
        // An auto refresh happens only when the list allows a check and its cache has expired; the
        // view is scrolled to the top first.
        if (meiyaList.canCheckCacheStatus()) {
            if(meiyaList.isCacheExpire()) {
                logger.d("checkCacheStatus: Auto Refresh now.");
                this.listView.scrollToTop();
                this.listView.autoRefresh();
            }
        }
    }

    public interface Callback {
        void onDataChanged();
    }
}
