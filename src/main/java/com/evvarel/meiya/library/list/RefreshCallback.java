/*
 * Continuation run when a MyListController's refresh task ends: the complete flag comes from the
 * status or, on failure, from the list; the adapter is redrawn either way, then both the
 * refreshing and load-more states end.
 */
package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * After a refresh: shows the first page, or the error, and ends the refreshing state.
 */
class RefreshCallback implements Continuation<HttpListStatus, Void> {
    private final MyListController<?> controller;

    RefreshCallback(MyListController<?> controller) {
        this.controller = controller;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        boolean complete;
        if (task.isFaulted()) {
            controller.handleException(task.getError());
            complete = controller.meiyaList.isLoadComplete();
        } else {
            HttpListStatus status = task.getResult();
            // A null status counts as not complete.
            complete = status != null && status.isLoadComplete;
        }
        controller.adapter.notifyDataSetChanged();
        controller.notifyDataChanged();
        controller.listView.setIdleWhenRefreshComplete(complete);
        // Also tells the list view whether the refresh failed.
        controller.listView.setIdleWhenLoadingMoreOrCacheComplete(complete, task.isFaulted());
        return null;
    }
}
