/*
 * A RecyclerView scroll listener that reports three things to subclasses through empty hooks: a
 * load-more request when scrolling stops near the end, hide and show events driven by scroll
 * direction, and the running total scroll offset. onScrolled records the last visible position,
 * which onScrollStateChanged later compares with the item count, so load-more relies on a scroll
 * having taken place. Linear, grid and staggered grid layout managers are supported; any other
 * throws on the first scroll.
 */
package com.evvarel.baselibrary.view.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 定义了列表的滚动相关事件：滚动过程枚举、隐藏控制view、显示控制view、加载更多
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int lastVisiblePosition;
    private int[] lastPositions;
    /**
     * How many items before the end load-more fires; 0 means only when the last item is visible.
     */
    private int loadMoreThreshold = 0;
    /**
     * Running offsets are clamped at 0, and totalDy also resets whenever the first item is
     * visible.
     */
    private int totalDx = 0, totalDy = 0;
    /**
     * Scroll distance in the direction that would flip the controls, counted since the last hide
     * or show.
     */
    private int accumulatedDy = 0;
    private boolean controlsVisible = true;

    public LoadMoreScrollListener(int loadMoreThreshold) {
        this.loadMoreThreshold = loadMoreThreshold;
    }

    public LoadMoreScrollListener() {
        this(0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int layoutManagerType = getLayoutManagerType(lm);
        // Besides returning the first visible position, this also updates lastVisiblePosition,
        // which onScrollStateChanged reads.
        int firstVisiblePosition = updateLastPositions(layoutManagerType, lm, 0);
        updateVisibility(firstVisiblePosition, dy);

        totalDx += dx; totalDy += dy;
        // Clamping keeps overscroll at the top from pushing the totals negative. The reset makes
        // onTotalScrolled report 0 whenever the list is back at its start.
        totalDx = (totalDx < 0) ? 0 : totalDx;
        totalDy = (totalDy < 0 || LayoutManagerUtils.getFirstVisiblePosition(lm) == 0) ? 0 : totalDy;
        onTotalScrolled(totalDx, totalDy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int visibleItemCount = lm.getChildCount();
        int totalItemCount = lm.getItemCount();

        // Example: 50 items with loadMoreThreshold 5 give 44. A loadMoreThreshold of 60 on 50
        // items gives -11, which falls back to 49, the last item.
        int threshold = totalItemCount - 1 - loadMoreThreshold;
        threshold = (threshold < 0) ? totalItemCount - 1 : threshold;

        // This fires only on a change to idle while views are laid out. Nothing here stops it from
        // firing again on the next idle while the list is still near the end.
        if ((visibleItemCount > 0) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisiblePosition >= threshold)) {
            onLoadMore();
        }
    }

    private int getLayoutManagerType(RecyclerView.LayoutManager lm) {
        int type;
        // GridLayoutManager is checked first because it extends LinearLayoutManager and would
        // otherwise be classed as linear.
        if (lm instanceof GridLayoutManager) {
            type = 1;
        } else if (lm instanceof LinearLayoutManager) {
            type = 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            type = 2;
        } else {
            throw new RuntimeException("Unsupported LayoutManager used.");
        }
        return type;
    }

    private int updateLastPositions(int layoutManagerType, RecyclerView.LayoutManager lm, int firstVisiblePosition) {
        switch (layoutManagerType) {
            case 0: // LinearLayoutManager
                lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                break;
            case 1: // GridLayoutManager
                lastVisiblePosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
                firstVisiblePosition = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
                break;
            case 2: // StaggeredGridLayoutManager
                StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) lm;
                // The array is sized once from the span count and reused on later calls.
                if (lastPositions == null) {
                    lastPositions = new int[sgm.getSpanCount()];
                }
                lastPositions = sgm.findLastVisibleItemPositions(lastPositions);
                lastVisiblePosition = findMax(lastPositions);
                // The same array is refilled with first positions, so the max of the last
                // positions must be taken before this call.
                sgm.findFirstVisibleItemPositions(lastPositions);
                firstVisiblePosition = findMin(lastPositions);
                break;
        }
        return firstVisiblePosition;
    }

    /**
     * Both helpers read positions[0], so they need a non-empty array, which one entry per span
     * provides.
     */
    private int findMin(int[] positions) {
        int min = positions[0];
        for (int value : positions) {
            min = Math.min(min, value);
        }
        return min;
    }

    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * At the top the controls are always shown. Elsewhere, more than 20 pixels of downward scroll
     * while visible hides them, and more than 20 upward while hidden shows them. The check runs
     * before this call's dy is added. Example: while visible, scrolls of 15 and then 10 reach 25,
     * and onHide fires on the next callback.
     */
    private void updateVisibility(int firstVisiblePosition, int dy) {
        if (firstVisiblePosition == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
        } else {
            if (accumulatedDy > 20 && controlsVisible) {
                onHide();
                controlsVisible = false;
                accumulatedDy = 0;
            } else if (accumulatedDy < -20 && !controlsVisible) {
                onShow();
                controlsVisible = true;
                accumulatedDy = 0;
            }
        }
        if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
            accumulatedDy += dy;
        }
    }

    protected void onLoadMore() {
    }

    /**
     * Receives the clamped totals on every onScrolled callback.
     */
    protected void onTotalScrolled(int dx, int dy) {
    }

    protected void onHide() {
    }

    protected void onShow() {
    }
}
