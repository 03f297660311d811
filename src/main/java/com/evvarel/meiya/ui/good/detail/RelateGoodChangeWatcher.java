/*
 * On each data change the activity's related-goods adapter redraws all of its rows. If the adapter
 * has not been created yet, the change is dropped.
 */
package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;

/**
 * Redraws the related goods when their list changes.
 */
class RelateGoodChangeWatcher extends ChangeWatcher {
    private final GoodDetailActivity mActivity;

    RelateGoodChangeWatcher(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataChanged() {
        if (mActivity.mEssenceGoodRvAdapter != null) {
            mActivity.mEssenceGoodRvAdapter.notifyDataSetChanged();
        }
    }
}
