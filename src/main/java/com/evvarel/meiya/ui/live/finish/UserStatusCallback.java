/*
 * Passes the fetched follow status to the finish activity's refreshFollow. A null result, or an
 * activity that is already finishing, leaves the button as it was.
 */
package com.evvarel.meiya.ui.live.finish;

import com.evvarel.meiya.model.UserStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * Whether the viewer follows the host: the follow button shows it.
 */
class UserStatusCallback implements Continuation<UserStatus, Void> {
    private final LiveFinishActivity mActivity;

    UserStatusCallback(LiveFinishActivity activity) {
        mActivity = activity;
    }

    @Override
    public Void then(Task<UserStatus> task) throws Exception {
        if (task.getResult() != null && !mActivity.isFinishing()) {
            mActivity.refreshFollow(task.getResult());
        }
        return null;
    }
}
