package cn.talrolor.meiya.user.v;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs on the UI thread each time the follow list changes (a page loaded, a load failed, a row
 * removed): redraws the rows and ends the list's loading state.
 */
class FollowListObserver implements Observer {
    private final FollowsListActivity activity;

    FollowListObserver(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (activity.adapter == null) return;
        activity.adapter.notifyDataSetChanged();
        boolean complete = activity.followMode == 2 || activity.followList.isLoadComplete();
        activity.listView.setIdleWhenRefreshComplete(complete);
        activity.listView.setIdleWhenLoadingMoreOrCacheComplete(complete);
    }
}
