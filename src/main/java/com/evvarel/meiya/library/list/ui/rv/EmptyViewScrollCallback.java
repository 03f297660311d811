/*
 * Sets the empty view's vertical translation to each offset received, replacing the previous shift
 * rather than adding to it.
 */
package com.evvarel.meiya.library.list.ui.rv;

import com.evvarel.meiya.library.list.ui.MyListViewScrollCallback;

/**
 * Moves the empty view with the list.
 */
class EmptyViewScrollCallback implements MyListViewScrollCallback {
    private final MyRecyclerView view;

    EmptyViewScrollCallback(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScroll(int dy) {
        // A list without an empty view ignores scrolls.
        if (view.emptyView != null) {
            view.emptyView.setTranslationY(dy);
        }
    }
}
