package cn.talrolor.meiya.user.v;

/**
 * A row was removed from the own star list after an unfollow: redraw the rows.
 */
class OnUnfollowedRunnable implements Runnable {
    private final FollowsListActivity activity;

    OnUnfollowedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
