/*
 * Scroll callbacks for the inner list. Each scroll change stores the vertical offset in the list
 * view, then runs the list view's scroll callback. Down and up/cancel motion events need no
 * action.
 */
package com.evvarel.meiya.library.list.ui;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Records the list's scroll position and tells the scroll callbacks.
 */
class ListScrollCallbacks implements ObservableScrollViewCallbacks {
    private final MyListView listView;

    ListScrollCallbacks(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Stored before the callback runs, so the callback reads the new offset.
        listView.mPreListViewScrollY = scrollY;
        listView.invokeOnScrollCallback();
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
