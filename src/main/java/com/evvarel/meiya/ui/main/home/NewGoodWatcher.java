package com.evvarel.meiya.ui.main.home;

import com.evvarel.meiya.cmpts.data.watcher.NewGoodChangesWatcher;

/**
 * A change in the new goods list shows the home list again.
 */
class NewGoodWatcher extends NewGoodChangesWatcher {
    private final HomeFragment mFragment;

    NewGoodWatcher(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        mFragment.reDelegateHomeList();
    }
}
