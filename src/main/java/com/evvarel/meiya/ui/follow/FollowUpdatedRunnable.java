package com.evvarel.meiya.ui.follow;

/**
 * A listed user's follow state changed: redraw the rows.
 */
class FollowUpdatedRunnable implements Runnable {
    private final FollowsListActivity activity;

    FollowUpdatedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAdapter.notifyDataSetChanged();
    }
}
