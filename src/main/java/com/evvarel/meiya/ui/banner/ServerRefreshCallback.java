/*
 * Handles the end of the server banner request. A failure goes to the fragment as an
 * HttpException, and a success makes the fragment show its own banner list.
 */
package com.evvarel.meiya.ui.banner;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * The server's banners arrived (or the request failed): they show, or the listener hears the
 * failure.
 */
class ServerRefreshCallback implements Continuation<HttpListStatus, Void> {
    private final MyBannerFragment mFragment;

    ServerRefreshCallback(MyBannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        if (task.isFaulted()) {
            Exception e = task.getError();
            // Errors that are not HttpExceptions are wrapped with code 0 and the error's message,
            // or a null message when there is no error object, so listeners always get one type.
            mFragment.onFetchBannerFailed(e instanceof HttpException ? (HttpException) e : new HttpException(0, e == null ? null : e.getMessage(), e));
        } else {
            // This shows the fragment's mBanners field and does not read the task's result, so
            // that list must already be filled when the task completes.
            mFragment.onBannerFetched(mFragment.mBanners);
        }
        return null;
    }
}
