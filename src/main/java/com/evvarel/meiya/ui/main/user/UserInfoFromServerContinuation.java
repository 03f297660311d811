package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.model.User;
import bolts.Continuation;
import bolts.Task;

/**
 * The user fetched again from the server is shown in the title and header.
 */
class UserInfoFromServerContinuation implements Continuation<User, Void> {
    private final UserInfoFragment mFragment;

    UserInfoFromServerContinuation(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<User> task) {
        User user = task.getResult();
        if (user != null && mFragment.tvPinkTitle != null) {
            mFragment.mUser = user;
            mFragment.refreshUserInfoViewsByResponse(user);
        }
        return null;
    }
}
