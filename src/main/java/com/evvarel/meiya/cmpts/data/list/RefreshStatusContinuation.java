package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * When both refreshes are done: rebuilds the merged list and answers the main list's status.
 */
class RefreshStatusContinuation implements Continuation<Void, HttpListStatus> {
    private final BannerEsscensGoodList2 list;
    private final HttpListStatus status;

    RefreshStatusContinuation(BannerEsscensGoodList2 list, HttpListStatus status) {
        this.list = list;
        this.status = status;
    }

    @Override
    public HttpListStatus then(Task<Void> task) throws Exception {
        list.reDelegate();
        if (task.isFaulted()) {
            throw task.getError();
        }
        return status;
    }
}
