package com.evvarel.meiya.ui.good.list;

import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;

/**
 * Redraws the goods when the shown list changes (likes, new goods).
 */
class NewGoodListWatcher extends ChangeWatcher {
    private final NewGoodListActivity mActivity;

    NewGoodListWatcher(NewGoodListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataChanged() {
        mActivity.updateListData();
    }
}
