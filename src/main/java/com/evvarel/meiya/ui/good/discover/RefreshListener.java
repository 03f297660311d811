package com.evvarel.meiya.ui.good.discover;

import com.evvarel.meiya.library.list.ui.MyListViewHandler;

/**
 * Pulling the goods list down also reloads the custom topics in its header. Loading is left to the
 * list controller (false: this handler starts no load itself).
 */
class RefreshListener implements MyListViewHandler {
    private final GoodsFragment mFragment;

    RefreshListener(GoodsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onLoadMore() {
        return false;
    }

    @Override
    public boolean onRefresh() {
        mFragment.refreshHeader();
        return false;
    }
}
