package com.evvarel.meiya.library.list.ui;

import android.view.View;

/**
 * Scrolls the list back to its top and hides the button.
 */
class ScrollToTopClickListener implements View.OnClickListener {
    private final MyListView listView;

    ScrollToTopClickListener(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.scrollToTop();
        listView.ivScrollToTop.setVisibility(View.GONE);
    }
}
