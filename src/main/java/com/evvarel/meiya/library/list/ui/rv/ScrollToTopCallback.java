package com.evvarel.meiya.library.list.ui.rv;

import android.view.View;

import com.evvarel.meiya.library.list.ui.MyListViewScrollCallback;

/**
 * Shows the scroll-to-top button once the list is scrolled further than mShowScrollTopDistance
 * (the offset here grows negative downwards).
 */
class ScrollToTopCallback implements MyListViewScrollCallback {
    private final MyRecyclerView view;

    ScrollToTopCallback(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScroll(int dy) {
        view.ivScrollToTop.setVisibility(-dy > view.mShowScrollTopDistance ? View.VISIBLE : View.GONE);
    }
}
