package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.follow.FollowButtonCallback;

/**
 * A tap on the live room's follow button: a logged-out user is sent to sign in; otherwise a
 * followed user is unfollowed (when the button allows it) and a not-followed one is followed, with
 * the spinner shown until the new state is set.
 */
class FollowClickListener implements View.OnClickListener {
    private final CustomFollowButton mButton;
    private final FollowButtonCallback mCallback;

    FollowClickListener(CustomFollowButton button, FollowButtonCallback callback) {
        mButton = button;
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            mCallback.onUnLoginStateClick();
        } else if (mButton.isFollowed()) {
            if (mButton.isAllowRemoveFollow()) {
                mButton.showProgress();
                mCallback.onCancelStar();
            }
        } else {
            mButton.showProgress();
            mCallback.onStar();
        }
    }
}
