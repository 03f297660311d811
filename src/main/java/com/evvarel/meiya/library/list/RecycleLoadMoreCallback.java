/*
 * Continuation run when a MyRecycleViewController's load-more task ends; originalCount holds the
 * list size from before the load, so a redraw happens only if items arrived.
 */
package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * After a load-more: shows the new page and ends the loading state.
 */
class RecycleLoadMoreCallback implements Continuation<HttpListStatus, Void> {
    private final MyRecycleViewController<?> controller;
    private final int originalCount;
    private final int remainCount;

    RecycleLoadMoreCallback(MyRecycleViewController<?> controller, int originalCount, int remainCount) {
        this.controller = controller;
        this.originalCount = originalCount;
        this.remainCount = remainCount;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        if (task.isFaulted()) {
            // The error goes to the controller class's static handleException; with no status, the
            // list's load-complete flag sets the idle state.
            MyRecycleViewController.handleException(task.getError());
            controller.recyclerView.setIdleWhenLoadingMoreOrCacheComplete(controller.meiyaList.isLoadComplete());
            return null;
        }
        HttpListStatus status = task.getResult();
        // Example: originalCount 20 and a size of 35 after the load redraws; a size still of 20
        // skips it.
        if (controller.meiyaList.size() != originalCount) {
            controller.adapter.notifyDataSetChanged();
            controller.notifyDataChanged();
        }
        // A null status is taken as not complete.
        controller.recyclerView.setIdleWhenLoadingMoreOrCacheComplete(status != null && status.isLoadComplete);
        return null;
    }
}
