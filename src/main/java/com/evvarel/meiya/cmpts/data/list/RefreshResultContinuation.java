package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * Answers the refresh with the single cause when it failed through the aggregate of both lists.
 */
class RefreshResultContinuation implements Continuation<HttpListStatus, Task<HttpListStatus>> {
    private final BannerEsscensGoodList2 list;

    RefreshResultContinuation(BannerEsscensGoodList2 list) {
        this.list = list;
    }

    @Override
    public Task<HttpListStatus> then(Task<HttpListStatus> task) {
        if (task.isFaulted()) {
            Exception single = list.getSingleExceptionFromAggregateException(task.getError());
            return Task.forError(single != null ? single : task.getError());
        }
        return task;
    }
}
