package com.evvarel.meiya.ui.user;

import java.util.Observable;
import java.util.Observer;

/**
 * The user was followed or unfollowed from the dialog: the status is loaded again and the change
 * is reported as the user's click.
 */
class FollowStatusCallback implements Observer {
    private final UserDialogFragment mFragment;

    FollowStatusCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (mFragment.isAdded()) {
            mFragment.isUserClick = true;
            mFragment.getUserStatus();
        }
    }
}
