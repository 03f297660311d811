/*
 * Continuation run when a MyRecycleViewController's refresh task ends: it takes the complete flag
 * from the result or, on failure, from the list, redraws the adapter in both cases, then ends the
 * refreshing and load-more states with that flag.
 */
package com.evvarel.meiya.library.list;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * After a refresh: shows the first page and ends the refreshing state.
 */
class RecycleRefreshCallback implements Continuation<HttpListStatus, Void> {
    private final MyRecycleViewController<?> controller;

    RecycleRefreshCallback(MyRecycleViewController<?> controller) {
        this.controller = controller;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        boolean complete;
        if (task.isFaulted()) {
            // A failed task gives no status, so the list's own load-complete flag stands in.
            MyRecycleViewController.handleException(task.getError());
            complete = controller.meiyaList.isLoadComplete();
        } else {
            HttpListStatus status = task.getResult();
            complete = status != null && status.isLoadComplete;
        }
        controller.adapter.notifyDataSetChanged();
        controller.notifyDataChanged();
        controller.recyclerView.setIdleWhenRefreshComplete(complete);
        controller.recyclerView.setIdleWhenLoadingMoreOrCacheComplete(complete);
        return null;
    }
}
