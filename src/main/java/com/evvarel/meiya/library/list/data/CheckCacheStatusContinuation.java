package com.evvarel.meiya.library.list.data;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

/**
 * After the cache read: an expired cache is refreshed from the server; a fresh one answers at
 * once with count 0.
 */
class CheckCacheStatusContinuation implements Continuation<Void, Task<HttpListStatus>> {
    private final MeiyaListImpl<?, ?> list;

    CheckCacheStatusContinuation(MeiyaListImpl<?, ?> list) {
        this.list = list;
    }

    @Override
    public Task<HttpListStatus> then(Task<Void> task) {
        if (list.isCacheExpire()) {
            return list.refreshFromServer();
        }
        HttpListStatus status = new HttpListStatus();
        status.isLoadComplete = list.isLoadComplete();
        status.count = 0;
        return Task.forResult(status);
    }
}
