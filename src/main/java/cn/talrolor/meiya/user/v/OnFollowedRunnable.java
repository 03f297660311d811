package cn.talrolor.meiya.user.v;

/**
 * The user followed someone new while the own star list is open: reload it from the server.
 */
class OnFollowedRunnable implements Runnable {
    private final FollowsListActivity activity;

    OnFollowedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.autoRefresh(true);
    }
}
