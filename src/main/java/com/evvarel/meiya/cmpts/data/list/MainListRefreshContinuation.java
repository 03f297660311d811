/*
 * Turns the main list's refresh task into a Void task: a fault passes on as the same error, and a
 * result copies its completion flag and count into the status object shared with later steps.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * Copies the main list's refresh result into the shared status; its failure fails the refresh.
 */
class MainListRefreshContinuation implements Continuation<HttpListStatus, Task<Void>> {
    private final HttpListStatus status;

    MainListRefreshContinuation(BannerEsscensGoodList2 list, HttpListStatus status) {
        this.status = status;
    }

    @Override
    public Task<Void> then(Task<HttpListStatus> task) {
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }
        HttpListStatus result = task.getResult();
        // A null result leaves the status as it was but still succeeds.
        if (result != null) {
            status.isLoadComplete = result.isLoadComplete;
            status.count = result.count;
        }
        return Task.forResult(null);
    }
}
