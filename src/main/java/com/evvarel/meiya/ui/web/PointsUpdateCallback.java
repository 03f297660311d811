/*
 * Calls the fragment's onPointsUpdate when the user request succeeds; the returned user is not
 * read.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.User;

/**
 * Tells the web screen that the user's points were fetched again.
 */
final class PointsUpdateCallback implements ResponseCallBack<User> {
    private final BaseWebFragment fragment;

    PointsUpdateCallback(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpResponse<User> response) {
        // Skipped once the fragment has no activity, so a detached screen is not updated.
        if (fragment.getActivity() != null) {
            fragment.onPointsUpdate();
        }
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void onException(HttpException e) {
    }
}
