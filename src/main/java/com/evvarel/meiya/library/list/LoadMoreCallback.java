/*
 * Continuation run when a MyListController's load-more task ends; originalCount is the list's size
 * before the load.
 */
package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * After a load-more: shows the new page, or the error, and ends the loading state.
 */
class LoadMoreCallback implements Continuation<HttpListStatus, Void> {
    private final MyListController<?> controller;
    private final int originalCount;
    private final int remainCount;

    LoadMoreCallback(MyListController<?> controller, int originalCount, int remainCount) {
        this.controller = controller;
        this.originalCount = originalCount;
        this.remainCount = remainCount;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        if (task.isFaulted()) {
            // A failed task has no status, so the controller reports the error and the idle state
            // follows the list's own load-complete flag.
            controller.handleException(task.getError());
            controller.listView.setIdleWhenLoadingMoreOrCacheComplete(controller.meiyaList.isLoadComplete(), true);
            return null;
        }
        HttpListStatus status = task.getResult();
        // Redraws only when the size changed: 20 before and 30 after redraws, 20 and 20 does not.
        if (controller.meiyaList.size() != originalCount) {
            controller.adapter.notifyDataSetChanged();
            controller.notifyDataChanged();
        }
        // A null status counts as not complete.
        controller.listView.setIdleWhenLoadingMoreOrCacheComplete(status != null && status.isLoadComplete);
        return null;
    }
}
