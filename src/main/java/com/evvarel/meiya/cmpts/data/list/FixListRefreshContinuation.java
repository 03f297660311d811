package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * The banners are extra: a failed banner refresh does not fail the merged refresh.
 */
class FixListRefreshContinuation implements Continuation<HttpListStatus, Task<Void>> {
    FixListRefreshContinuation(BannerEsscensGoodList2 list) {
    }

    @Override
    public Task<Void> then(Task<HttpListStatus> task) {
        return Task.forResult(null);
    }
}
