package com.evvarel.meiya.ui.main.user;

import java.util.Observable;
import java.util.Observer;

/**
 * A follow or unfollow changes the follow counts: the profile asks for its statuses again.
 */
class FollowObserver implements Observer {
    private final UserInfoFragment mFragment;

    FollowObserver(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        mFragment.refreshUserStatuses();
    }
}
