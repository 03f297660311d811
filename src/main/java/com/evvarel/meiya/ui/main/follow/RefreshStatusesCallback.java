/*
 * Stores the user status from a finished task on the fragment for later use.
 */
package com.evvarel.meiya.ui.main.follow;

import com.evvarel.meiya.model.UserStatus;
import bolts.Continuation;
import bolts.Task;

/**
 * Keeps the signed-in user's counts (whether they have followed content yet).
 */
class RefreshStatusesCallback implements Continuation<UserStatus, Void> {
    private final FollowRecommendFragment mFragment;

    RefreshStatusesCallback(FollowRecommendFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<UserStatus> task) {
        // A null result leaves the previous status on the fragment instead of clearing it.
        if (task.getResult() != null) {
            mFragment.mUserStatus = task.getResult();
        }
        return null;
    }
}
