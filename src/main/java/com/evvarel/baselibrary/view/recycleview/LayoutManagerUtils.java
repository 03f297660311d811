/*
 * Reads the first and last visible adapter positions from a layout manager, whether it is linear,
 * grid or staggered grid, and returns -1 for null or any other type. Staggered grids report one
 * position per span, which are reduced with maxOf or minOf.
 */
package com.evvarel.baselibrary.view.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 排除{@link RecyclerView.LayoutManager}的差异，获取可见position的工具
 */
public class LayoutManagerUtils {
    /**
     * Returns -1 for null or any other layout manager type. GridLayoutManager is tested first,
     * though both branches call findLastVisibleItemPosition().
     */
    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position = -1;
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = staggeredLastVisiblePosition(layoutManager);
        }
        return position;
    }

    /**
     * Unlike the last-position method, grid and linear managers are asked for the first completely
     * visible item, so a top row partly scrolled off is skipped; the staggered branch counts
     * partly visible items.
     */
    public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position = -1;
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = staggeredFirstVisiblePosition(layoutManager);
        }
        return position;
    }

    /**
     * The array length comes from getSpanCount(). The last visible position is the largest entry, e.g. {7, 9,
     * 8} gives 9. The first is the smallest, e.g. {0, 2, 1} gives 0.
     */
    private static int staggeredLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

        // Sized by span count so each span writes one entry.
        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
        return maxOf(lastPositions);
    }

    private static int staggeredFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

        // The array reuses the same name but holds each span's first visible position here.
        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
        return minOf(lastPositions);
    }


    /**
     * Linear scan seeded with the first entry; minOf below mirrors it with Math.min.
     */
    private static int maxOf(int[] data) {
        int max = data[0];

        for (int value : data) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static int minOf(int[] data) {
        int min = data[0];

        for (int value : data) {
            min = Math.min(min, value);
        }
        return min;
    }
}
