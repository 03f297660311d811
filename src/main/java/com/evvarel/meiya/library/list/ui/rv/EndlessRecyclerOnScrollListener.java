/*
 * Decides on each scroll whether to ask for the next page: onScrolled measures how close the last
 * visible item is to the end, checks the subclass's isLoading and isFinished, and passes through
 * invokeOnLoadMore, which throttles calls to onLoadMore. Subclasses supply the three abstract
 * state and callback methods.
 */
package com.evvarel.meiya.library.list.ui.rv;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 利用 onScrolled 方法判断是否需要加载下一页
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Distance from the end that triggers a load: with 40 items and last visible position 35, 40 -
     * 35 = 5 meets the limit.
     */
    private static final int ITEM_LEFT_TO_LOAD_MORE = 5;
    private static final String TAG = "EndlessRVOnScroll";
    /**
     * 上次触发加载更多的时间, 用于限制 1 秒内只触发一次
     */
    private long mLastOnLoadingMoreTime = 0;

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItemPosition = LayoutManagerHelper.getLastVisiblePosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        Log.d(TAG, "onScrolled: lastVisibleItemPosition = " + lastVisibleItemPosition
                + " visibleItemCount = " + visibleItemCount
                + " totalItemCount = " + totalItemCount);
        // 满足以下条件时, 加载下一页
        // 1. 滑动到结尾倒数 n 项处
        // 2. 非加载状态
        // 3. 非加载完成状态
        if (((totalItemCount - lastVisibleItemPosition <= ITEM_LEFT_TO_LOAD_MORE)
                || (totalItemCount - lastVisibleItemPosition == 0 && totalItemCount > visibleItemCount))
                && !isLoading() && !isFinished()) {
            // 开始调用回调事件
            invokeOnLoadMore();
        }
    }

    protected void invokeOnLoadMore() {
        // Calls closer than 1000 ms to the previous onLoadMore are dropped, and the timestamp only
        // advances when a call goes through.
        if (System.currentTimeMillis() - mLastOnLoadingMoreTime > 1000) {
            mLastOnLoadingMoreTime = System.currentTimeMillis();
            onLoadMore();
        }
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public abstract boolean isLoading();

    public abstract boolean isFinished();

    public abstract void onLoadMore();
}
