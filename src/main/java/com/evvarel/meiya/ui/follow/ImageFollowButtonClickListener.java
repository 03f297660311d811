package com.evvarel.meiya.ui.follow;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;

/**
 * A tap on the star: a signed-out user is sent to sign in; otherwise it follows, or unfollows when the button allows it, with the spinner on.
 */
class ImageFollowButtonClickListener implements View.OnClickListener {
    private final ImageFollowButton mButton;
    private final FollowButtonCallback mCallback;

    ImageFollowButtonClickListener(ImageFollowButton button, FollowButtonCallback callback) {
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
