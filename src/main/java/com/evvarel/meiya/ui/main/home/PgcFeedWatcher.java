package com.evvarel.meiya.ui.main.home;

import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;

/**
 * A change in the home feed (pgc) list shows the list again.
 */
class PgcFeedWatcher extends FeedChangesWatcher {
    private final HomeFragment mFragment;

    PgcFeedWatcher(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        mFragment.reDelegateHomeList();
    }
}
