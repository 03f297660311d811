package cn.talrolor.meiya.user.v;

/**
 * A listed user's follow state changed: redraw the rows.
 */
class OnStatusChangedRunnable implements Runnable {
    private final FollowsListActivity activity;

    OnStatusChangedRunnable(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
