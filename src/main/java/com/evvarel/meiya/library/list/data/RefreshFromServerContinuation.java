package com.evvarel.meiya.library.list.data;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * Ends the refresh state; a successful first page is told to the observers and saved.
 */
class RefreshFromServerContinuation implements Continuation<HttpListStatus, Task<HttpListStatus>> {
    private final MeiyaListImpl<?, ?> list;

    RefreshFromServerContinuation(MeiyaListImpl<?, ?> list) {
        this.list = list;
    }

    @Override
    public Task<HttpListStatus> then(Task<HttpListStatus> task) {
        list.mStateController.finishRefreshFromServer();
        if (!task.isFaulted() && !task.isCancelled()) {
            list.notifyObservers();
            list.saveToCache();
        }
        return task;
    }
}
