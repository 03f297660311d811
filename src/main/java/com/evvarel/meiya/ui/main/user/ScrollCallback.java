package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.library.list.ui.MyListViewScrollCallback;

/**
 * The user list scrolled: the pink title bar fades in and the cover follows.
 */
class ScrollCallback implements MyListViewScrollCallback {
    private final UserListScrollAnimationPresenter mPresenter;

    ScrollCallback(UserListScrollAnimationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onScroll(int dy) {
        mPresenter.scrollOffset = dy;
        mPresenter.updateTitleBarAlpha();
        mPresenter.refreshHeaderLayout(false);
    }
}
