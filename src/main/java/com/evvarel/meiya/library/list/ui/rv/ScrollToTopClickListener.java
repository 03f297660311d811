package com.evvarel.meiya.library.list.ui.rv;

import android.view.View;

/**
 * Scrolls the list back to its top and hides the button.
 */
class ScrollToTopClickListener implements View.OnClickListener {
    private final MyRecyclerView view;

    ScrollToTopClickListener(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.scrollToTop();
        view.ivScrollToTop.setVisibility(View.GONE);
    }
}
