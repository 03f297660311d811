package com.evvarel.meiya.ui.main.tabs;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.model.User;

/**
 * Once the account is signed in, the message tab's badge is fetched.
 */
class BadgeContinuation implements Continuation<User, Void> {
    private final MainTabActivity activity;

    BadgeContinuation(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void then(Task<User> task) {
        activity.updateBadgeView();
        return null;
    }
}
