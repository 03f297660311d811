package com.evvarel.meiya.library.list.ui;

import android.view.View;

/**
 * Shows the scroll-to-top button once the list is scrolled further than mShowScrollTopDistance.
 */
class ScrollToTopCallback implements MyListViewScrollCallback {
    private final MyListView listView;

    ScrollToTopCallback(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(int dy) {
        listView.ivScrollToTop.setVisibility(dy > listView.mShowScrollTopDistance ? View.VISIBLE : View.GONE);
    }
}
