/*
 * Logs through the list's logger the milliseconds between the start time taken when the load-more
 * began and the moment this continuation runs. It then hands back the same task, so results and
 * errors pass through unchanged.
 */
package com.evvarel.meiya.library.list.data;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * Logs how long a load-more took, from the call to its handled result.
 */
class LoadMoreTimingContinuation implements Continuation<HttpListStatus, Task<HttpListStatus>> {
    private final MeiyaListImpl<?, ?> list;
    private final long startTime;

    LoadMoreTimingContinuation(MeiyaListImpl<?, ?> list, long startTime) {
        this.list = list;
        this.startTime = startTime;
    }

    @Override
    public Task<HttpListStatus> then(Task<HttpListStatus> task) {
        list.logger.d("loadMoreFromServer: " + (System.currentTimeMillis() - startTime) + " ms");
        return task;
    }
}
