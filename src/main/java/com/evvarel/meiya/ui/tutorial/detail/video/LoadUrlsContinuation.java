/*
 * Caches the resolved addresses on the selector and passes that same cached list on down the task
 * chain.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.ui.tutorial.detail.video.dns.QiniuUrl;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

/** The resolved addresses become the selector's list, from which failed ones are dropped. */
class LoadUrlsContinuation implements Continuation<List<QiniuUrl>, Task<List<QiniuUrl>>> {
    private final VideoUrlSelector selector;

    LoadUrlsContinuation(VideoUrlSelector selector) {
        this.selector = selector;
    }

    @Override
    public Task<List<QiniuUrl>> then(Task<List<QiniuUrl>> task) throws Exception {
        // A fresh copy, so dropping failed entries from cachedUrls leaves the resolver's list
        // alone; a null result throws here.
        selector.cachedUrls = new ArrayList<>(task.getResult());
        return Task.forResult(selector.cachedUrls);
    }
}
