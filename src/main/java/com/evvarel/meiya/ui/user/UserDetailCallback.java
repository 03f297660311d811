package com.evvarel.meiya.ui.user;

import com.evvarel.meiya.model.User;

import bolts.Continuation;
import bolts.Task;

/**
 * The user was read (from the cache or the server): the dialog shows them (and closes when there is none).
 */
class UserDetailCallback implements Continuation<User, Void> {
    private final UserDialogFragment mFragment;

    UserDetailCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<User> task) {
        if (mFragment.isAdded()) {
            mFragment.setData(task.getResult());
        }
        return null;
    }
}
