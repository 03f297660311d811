/*
 * Picks the last visible adapter position by layout manager type, returning
 * RecyclerView.NO_POSITION for other managers or when nothing is visible.
 */
package com.evvarel.meiya.library.list.ui.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Finds the last visible adapter position for the layout managers the lists use.
 */
final class LayoutManagerHelper {
    private LayoutManagerHelper() {
    }

    static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Null asks for a new array with one entry per span; for spans reporting 7, 9 and 8,
            // the loop returns 9.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
