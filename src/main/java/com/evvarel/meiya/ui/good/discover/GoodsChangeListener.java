package com.evvarel.meiya.ui.good.discover;

import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;

/**
 * The essence goods changed (a like, a delete...): the goods show again.
 */
class GoodsChangeListener extends ChangeWatcher {
    private final GoodsFragment mFragment;

    GoodsChangeListener(GoodsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (mFragment.mEssenceGoodRvAdapter != null) {
            mFragment.mEssenceGoodRvAdapter.notifyDataSetChanged();
        }
    }
}
