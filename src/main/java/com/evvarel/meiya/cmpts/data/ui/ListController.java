/*
 * Collects a list, a list view, an adapter and options through chained setters, then start hands
 * them to a MyListController and begins the cached-then-server load. Many setters are aliases that
 * forward to one real setter, so they can be mixed freely. mStarted gates refresh and resume, and
 * switchList chooses between a first start and swapping the list in a running controller. addData
 * and removeData edit the list directly and push it to the adapter.
 */
package com.evvarel.meiya.cmpts.data.ui;

import android.view.View;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.library.list.MyListController;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.banner.MyBannerFragment;

/**
 * Binds a meiya list to a list view and its adapter through MyListController: the cached items
 * show first, pull to refresh reloads from the server, scrolling to the end loads more. The
 * screens name its steps in several ways (setList/setData/setDataList/setDataSource/setPageList/
 * setService for the data, setListView/setView for the view, load/start/build to begin).
 */
public class ListController<T extends WithKey> {

    /**
     * Does the binding and loading; the list, view and adapter setters pass their values on to it
     * at once.
     */
    private final MyListController<T> mController = new MyListController<>();
    private MeiyaList<T> mList;
    private MyListView mListView;
    private SafeCommonAdapter<T> mAdapter;
    private LoadListener mLoadListener;
    private RefreshListener mRefreshListener;
    private MyListController.Callback mCallback;
    private MyBannerFragment mBanner;
    private View.OnClickListener mOnRepublishClickListener;
    /**
     * Set by start; refresh, resume and switchList behave differently before it.
     */
    private boolean mStarted;
    /**
     * On by default; it feeds the cache-refresh flag in start and gates the pull in refresh.
     */
    private boolean mRefreshEnabled = true;
    private boolean mSinglePage;
    private boolean mAutoLoad;

    // ---- data ----

    @SuppressWarnings("unchecked")
    public ListController<T> setList(MeiyaList<? extends WithKey> list) {
        // The cast is unchecked, so a list whose items are not T is accepted here.
        mList = (MeiyaList<T>) list;
        // Passed to the controller at once; once started, switchList is the path that goes through
        // changeMeiyaList instead.
        mController.setMeiyaList(mList);
        return this;
    }

    public ListController<T> setData(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public ListController<T> setDataList(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public ListController<T> setDataSource(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public ListController<T> setPageList(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public ListController<T> setService(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public MeiyaList<T> getList() {
        return mList;
    }

    // ---- view and adapter ----

    public ListController<T> setListView(MyListView listView) {
        mListView = listView;
        mController.setListView(listView);
        return this;
    }

    public ListController<T> setView(MyListView listView) {
        return setListView(listView);
    }

    public ListController<T> withListView(MyListView listView) {
        return setListView(listView);
    }

    public ListController<T> withDataList(MeiyaList<? extends WithKey> list) {
        return setList(list);
    }

    public ListController<T> withAdapter(SafeCommonAdapter<? extends WithKey> adapter) {
        return setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public ListController<T> setAdapter(SafeCommonAdapter<? extends WithKey> adapter) {
        // Unchecked like setList; this adapter is also the one notifyChanged updates.
        mAdapter = (SafeCommonAdapter<T>) adapter;
        mController.setAdapter(mAdapter);
        return this;
    }

    // ---- listeners and options ----

    public ListController<T> setLoadListener(LoadListener listener) {
        mLoadListener = listener;
        return this;
    }

    public ListController<T> setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Told each time the list's items change. */
    public ListController<T> setCallback(MyListController.Callback callback) {
        mCallback = callback;
        return this;
    }

    public ListController<T> setLoadCallback(MyListController.Callback callback) {
        return setCallback(callback);
    }

    public ListController<T> setOnRepublishClickListener(View.OnClickListener listener) {
        mOnRepublishClickListener = listener;
        return this;
    }

    public View.OnClickListener getOnRepublishClickListener() {
        return mOnRepublishClickListener;
    }

    public ListController<T> setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
        return this;
    }

    public ListController<T> setPullToRefresh(boolean enabled) {
        return setRefreshEnabled(enabled);
    }

    /** A single-page list never loads more. */
    public ListController<T> setSinglePage(boolean singlePage) {
        mSinglePage = singlePage;
        return this;
    }

    /** Refresh from the server right after the cached items show. */
    public ListController<T> setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
        return this;
    }

    /** The banner above the list; it is refreshed with the list. */
    public ListController<T> setHeader(MyBannerFragment banner) {
        mBanner = banner;
        return this;
    }

    public ListController<T> setBanner(MyBannerFragment banner) {
        return setHeader(banner);
    }

    public ListController<T> setBannerFragment(MyBannerFragment banner) {
        return setHeader(banner);
    }

    // ---- running ----

    /** Shows the list: cached items first, then (when refreshing is on) the server's. */
    public void start() {
        // True when refreshing or auto-load is on: refresh off with auto-load on still gives true,
        // and only both off gives false.
        mController.setRefreshFromCache(mRefreshEnabled || mAutoLoad);
        // Each data change calls up to three listeners in order: the callback, then onRefresh,
        // then onLoadMore, the last two with the DataManager singleton, whatever kind of load
        // caused the change.
        mController.setDataChangedCallback(new MyListController.Callback() {
            @Override
            public void onDataChanged() {
                if (mCallback != null) {
                    mCallback.onDataChanged();
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(DataManager.getInstance());
                }
                if (mLoadListener != null) {
                    mLoadListener.onLoadMore(DataManager.getInstance());
                }
            }
        });
        mController.start();
        // Done after mController.start; with no list view set, mSinglePage has no effect here.
        if (mSinglePage && mListView != null) {
            mListView.setLoadMoreEnable(false);
        }
        // Set after the controller starts; refresh and resume skip the list until then.
        mStarted = true;
    }

    public void load() {
        start();
    }

    public void build() {
        start();
    }

    public void setup() {
        start();
    }

    /** Reloads from the server, with the banner. */
    public void refresh() {
        // The banner is refreshed even before start or with refreshing off; only the list's pull
        // is gated.
        if (mBanner != null) {
            mBanner.refreshBanners();
        }
        // The list is pulled only once started, with a view, and with refreshing on; e.g. after
        // setRefreshEnabled(false) only the banner reloads.
        if (mStarted && mListView != null && mRefreshEnabled) {
            mListView.autoRefresh();
        }
    }

    /** Back on screen: refreshes when the list's cache has expired. */
    public void resume() {
        if (mStarted) {
            // Ignored before start.
            mController.checkCacheStatus();
        }
    }

    public void onResume() {
        resume();
    }

    /** Shows another list in the same view; false while the view is busy. */
    @SuppressWarnings("unchecked")
    public boolean switchList(MeiyaList<? extends WithKey> list) {
        // Before start, switching just sets the list and starts, and always returns true.
        if (!mStarted) {
            setList(list);
            start();
            return true;
        }
        // Once started, the controller decides; mList changes only when it accepts, so a false
        // answer leaves mList on the old list.
        if (mController.changeMeiyaList((MeiyaList<T>) list)) {
            mList = (MeiyaList<T>) list;
            return true;
        }
        return false;
    }

    public boolean trySetDataSource(MeiyaList<? extends WithKey> list) {
        return switchList(list);
    }

    /**
     * mList must be set first; before any setList this throws a NullPointerException.
     */
    public void addData(int index, T item) {
        mList.add(index, item);
        notifyChanged();
    }

    public void removeData(T item) {
        // notifyChanged runs whether or not anything was removed.
        mList.remove(item);
        notifyChanged();
    }

    private void notifyChanged() {
        // Without an adapter the list still changes but nothing is redrawn.
        if (mAdapter != null) {
            // The backup array is replaced with the whole list before notifyDataSetChanged, so the
            // redraw reads the new items.
            mAdapter.changeBackupItemArray(mList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
