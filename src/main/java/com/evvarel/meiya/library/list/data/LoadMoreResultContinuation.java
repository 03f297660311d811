/*
 * Runs after a load-more request and clears the list's loading-more flag whatever the outcome.
 * Only a task that neither failed nor was cancelled notifies observers and starts a cache save.
 * The incoming task is returned as is, so its result or error reaches the next step.
 */
package com.evvarel.meiya.library.list.data;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * Ends the load-more state; a successful page is told to the observers and saved.
 */
class LoadMoreResultContinuation implements Continuation<HttpListStatus, Task<HttpListStatus>> {
    private final MeiyaListImpl<?, ?> list;

    LoadMoreResultContinuation(MeiyaListImpl<?, ?> list) {
        this.list = list;
    }

    @Override
    public Task<HttpListStatus> then(Task<HttpListStatus> task) {
        // Cleared before the outcome check, so a failed or cancelled page still lets the next
        // load-more start.
        list.mStateController.finishLoadMoreFromServer();
        if (!task.isFaulted() && !task.isCancelled()) {
            list.notifyObservers();
            list.saveToCache();
        }
        return task;
    }
}
