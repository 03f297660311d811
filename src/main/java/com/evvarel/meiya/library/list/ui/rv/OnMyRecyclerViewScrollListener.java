package com.evvarel.meiya.library.list.ui.rv;

import android.support.v7.widget.RecyclerView;

/**
 * Told of the scroll state changes of a MyRecyclerView's list.
 */
public interface OnMyRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
