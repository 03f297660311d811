package com.evvarel.meiya.ui.follow;

/**
 * The user followed someone new while the own star list is open: reload it from the server.
 */
class FollowAddedRunnable implements Runnable {
    private final FollowsListActivity activity;

    FollowAddedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lvList.autoRefresh(true);
    }
}
