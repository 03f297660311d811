package com.evvarel.meiya.ui.user;

import com.evvarel.meiya.model.UserStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * The user's status was loaded: the follow button and the status views follow it.
 */
class UserStatusCallback implements Continuation<UserStatus, Void> {
    private final UserDialogFragment mFragment;

    UserStatusCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<UserStatus> task) {
        UserStatus status = task.getResult();
        if (status != null && mFragment.isAdded()) {
            mFragment.refreshFollow(status);
            mFragment.updateUIStatus(status);
        }
        return null;
    }
}
