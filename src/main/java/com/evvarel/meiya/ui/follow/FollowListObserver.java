package com.evvarel.meiya.ui.follow;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs on the UI thread each time the follow list changes (a page loaded, a row removed): redraws the rows.
 */
class FollowListObserver implements Observer {
    private final FollowsListActivity activity;

    FollowListObserver(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}
