/*
 * Applies a UserStatus reloaded from the server: it stores the status on the fragment and hands it
 * to the header presenter when one exists. A null result changes nothing, so the counts already
 * shown stay.
 */
package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.model.UserStatus;
import bolts.Continuation;
import bolts.Task;

/**
 * The user's counts fetched again from the server go to the header.
 */
class UserStatusesFromServerContinuation implements Continuation<UserStatus, Void> {
    private final UserInfoFragment mFragment;

    UserStatusesFromServerContinuation(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<UserStatus> task) {
        UserStatus userStatus = task.getResult();
        // The fragment's status is replaced only by a non-null result.
        if (userStatus != null) {
            mFragment.mUserStatus = userStatus;
            if (mFragment.mBaseUserInfoHeaderPresenter != null) {
                mFragment.mBaseUserInfoHeaderPresenter.setUserStatus(userStatus);
            }
        }
        return null;
    }
}
