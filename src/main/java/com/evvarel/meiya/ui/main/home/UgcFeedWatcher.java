package com.evvarel.meiya.ui.main.home;

import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;

/**
 * A change in the users' feed (ugc) list shows the home list again.
 */
class UgcFeedWatcher extends FeedChangesWatcher {
    private final HomeFragment mFragment;

    UgcFeedWatcher(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        mFragment.reDelegateHomeList();
    }
}
