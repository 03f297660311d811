package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import com.evvarel.meiya.library.list.ui.MyListViewScrollCallback;

/**
 * While the image-text section is open and its header has scrolled out of view, a copy of the
 * header stays pinned at the top (a tap on it folds the section).
 */
class ScrollCallback implements MyListViewScrollCallback {
    private final TutorialDetailHeaderPresenter presenter;

    ScrollCallback(TutorialDetailHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScroll(int dy) {
        boolean pinned = presenter.imageTextExpanded && presenter.hasGraphics && dy > presenter.rlImageTextHeader.getTop();
        presenter.rlFakeImageTextHeader.setVisibility(pinned ? View.VISIBLE : View.GONE);
    }
}
