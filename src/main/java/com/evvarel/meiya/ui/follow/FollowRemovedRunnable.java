package com.evvarel.meiya.ui.follow;

/**
 * A row was removed from the own star list after an unfollow: redraw the rows.
 */
class FollowRemovedRunnable implements Runnable {
    private final FollowsListActivity activity;

    FollowRemovedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAdapter.notifyDataSetChanged();
    }
}
