/*
 * Starts the banner request as a Bolts continuation: then ignores the AppToken task's result or
 * fault and enqueues getBanners with the list's place, channel and user id, handing the page to
 * the listener through a plain ListLoadCallback.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.cmpts.stats.AppToken;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Banner;

import bolts.Continuation;
import bolts.Task;

/**
 * Loads the banners once the stats task is done, whatever its outcome.
 */
class BannerLoadContinuation implements Continuation<AppToken, Void> {
    private final BannerList list;
    private final HttpListLoadListener<Banner> listener;

    BannerLoadContinuation(BannerList list, HttpListLoadListener<Banner> listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Void then(Task<AppToken> task) {
        list.getApiService().getBanners(list.mPlace, list.mChannel, list.myId).enqueue(new ListLoadCallback<Banner>(listener));
        // Returns at once; the banners arrive later, through the listener.
        return null;
    }
}
