package com.evvarel.meiya.ui.good.list;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.evvarel.meiya.library.list.ui.rv.OnMyRecyclerViewScrollListener;

/**
 * When the two-column list comes to rest, its columns are laid out again, so no gap stays at the
 * top after scrolling back.
 */
class NewGoodScrollListener implements OnMyRecyclerViewScrollListener {
    private final NewGoodListActivity mActivity;
    private final StaggeredGridLayoutManager mManager;

    NewGoodScrollListener(NewGoodListActivity activity, StaggeredGridLayoutManager manager) {
        mActivity = activity;
        mManager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mManager.invalidateSpanAssignments();
        }
    }
}
