/*
 * A Bolts continuation that stores a loaded UserStatus on the fragment and passes it to the header
 * presenter. A null result leaves both the stored status and the header as they were.
 */
package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.model.UserStatus;
import bolts.Continuation;
import bolts.Task;

/**
 * The user's counts (from the cache or the server) go to the header.
 */
class UserStatusesContinuation implements Continuation<UserStatus, Void> {
    private final UserInfoFragment mFragment;

    UserStatusesContinuation(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<UserStatus> task) {
        UserStatus userStatus = task.getResult();
        if (userStatus != null) {
            mFragment.mUserStatus = userStatus;
            // The status is stored even without a presenter, so the fragment keeps the latest
            // counts either way.
            if (mFragment.mBaseUserInfoHeaderPresenter != null) {
                mFragment.mBaseUserInfoHeaderPresenter.setUserStatus(userStatus);
            }
        }
        return null;
    }
}
