/*
 * A scroll listener for the good detail list: each time the scroll state changes it checks whether
 * a drag has just begun and, if so, asks KeyboardUtils to hide the keyboard for the detail
 * activity.
 */
package com.evvarel.meiya.ui.good.detail;

import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.meiya.library.list.ui.rv.OnMyRecyclerViewScrollListener;

/**
 * Scrolling the good's detail closes the soft keyboard.
 */
class GoodDetailScrollListener implements OnMyRecyclerViewScrollListener {
    private final GoodDetailActivity mActivity;

    GoodDetailScrollListener(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a finger drag counts; the settling and idle states after a fling leave
        // the keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            KeyboardUtils.hideKeyboardForActivity(mActivity);
        }
    }
}
