/*
 * Runs after the main list's load-more task, rebuilds the merged list through reDelegate and
 * returns the same task, so its result or fault reaches the next step unchanged.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * After the main list loaded more: rebuilds the merged list.
 */
class LoadMoreContinuation implements Continuation<HttpListStatus, Task<HttpListStatus>> {
    private final BannerEsscensGoodList2 list;

    LoadMoreContinuation(BannerEsscensGoodList2 list) {
        this.list = list;
    }

    @Override
    public Task<HttpListStatus> then(Task<HttpListStatus> task) {
        list.reDelegate();
        return task;
    }
}
