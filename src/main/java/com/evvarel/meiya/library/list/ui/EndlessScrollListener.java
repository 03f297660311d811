/*
 * Watches an AbsListView and asks the subclass to load more items when the user scrolls near or
 * onto the last row. onScroll stores the current window and fires during a scroll once few enough
 * rows remain below it. onScrollStateChanged fires when scrolling stops at the very end, using the
 * window that onScroll stored. Both check isFinished and isLoading first, and invokeOnLoadMore
 * throttles the calls.
 */
package com.evvarel.meiya.library.list.ui;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    /**
     * How many rows may remain below the visible window before loading starts; the default is 5.
     */
    private int mVisibleThreshold = 5;
    int mCurrentFirstVisibleItem = 0;
    int mCurrentVisibleItemCount = 0;
    int mTotalItemCount = 0;

    // Record the last scroll state
    int mLastScrollState = SCROLL_STATE_IDLE;
    /**
     * 最后一次加载更多的时间
     */
    long mLastOnLoadingMoreTime = 0;

    /**
     * 正在加载更多 判断标准
     *
     * @return true：正在加载更多
     */
    public abstract boolean isLoading();

    /**
     * 判断监听是否结束
     */
    public abstract boolean isFinished();

    /**
     * 加载更多 方法
     */
    public abstract void onLoadMore();

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.mVisibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        log("onScroll: firstVisibleItem: " + firstVisibleItem + ", visibleItemCount " + visibleItemCount + ", totalItemCount " + totalItemCount);
        // Set current state
        this.mCurrentFirstVisibleItem = firstVisibleItem;
        this.mCurrentVisibleItemCount = visibleItemCount;
        this.mTotalItemCount = totalItemCount;

        // Only load more while the list is being scrolled
        if (mLastScrollState != SCROLL_STATE_IDLE) {
            if (!isFinished()) {
                // Example: total 30, visible 10, first 15, threshold 5 gives 30 - 10 = 20 <= 15 +
                // 5, so loading starts with 5 rows left below the window.
                if (!isLoading() && mTotalItemCount - mCurrentVisibleItemCount <= (mCurrentFirstVisibleItem + mVisibleThreshold)) {
                    invokeOnLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        log("onScrollStateChanged: " + scrollState);
        // Set current state
        this.mLastScrollState = scrollState;

        // Reach the end
        if (!isFinished() && !isLoading() && isScrollToTheEnd(scrollState)) {
            log("onScrollStateChanged: isScrollToTheEnd ");
            invokeOnLoadMore();
        }
    }

    /**
     * 触发加载更多事件
     */
    void invokeOnLoadMore() {
        // 1s内只触发一次
        if (System.currentTimeMillis() - mLastOnLoadingMoreTime > 1000) {
            // Record the time of this load
            mLastOnLoadingMoreTime = System.currentTimeMillis();
            // Load more results
            log("onLoadMore..." );
            // The timestamp is stored before this call, and more than 1000 ms must pass, so any
            // trigger raised within onLoadMore or during the following second is dropped.
            onLoadMore();
        }
    }

    /**
     * 判断是否滑到底了
     */
    boolean isScrollToTheEnd(int scrollState) {
        // Relies on the window from the latest onScroll. Example: first 20 plus visible 10 equals
        // total 30 while idle, which means the last row is shown.
        return mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
                && scrollState == SCROLL_STATE_IDLE;
    }

    /**
     * Every log call in this class ends here, and the body is empty, so nothing is written.
     */
    void log(String s) {
    }
}
