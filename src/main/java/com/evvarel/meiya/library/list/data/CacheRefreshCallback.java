/*
 * Bridges a refresh answer into a bolts task. The task result is the response's data, or null for
 * a null response. An HttpException fails the task instead.
 */
package com.evvarel.meiya.library.list.data;

import bolts.TaskCompletionSource;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.library.list.base.WithKey;

/**
 * Completes a task with the model a cache-map refresh answers.
 */
class CacheRefreshCallback<Model extends WithKey> implements ResponseCallBack<Model> {
    private final TaskCompletionSource<Model> tcs;

    CacheRefreshCallback(MeiyaCacheMap<Model> map, TaskCompletionSource<Model> tcs) {
        this.tcs = tcs;
    }

    @Override
    public void onSuccess(HttpResponse<Model> response) {
        // Uses the try variants, so once the task is complete any later answer or error is dropped
        // rather than raising an exception.
        tcs.trySetResult(response == null ? null : response.data);
    }

    @Override
    public void onException(HttpException e) {
        tcs.trySetError(e);
    }
}
