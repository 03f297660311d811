package com.evvarel.meiya.ui.follow;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;

/**
 * A tap on the pink follow button: a signed-out user is sent to sign in; otherwise, when the button takes clicks, it follows or (when allowed) unfollows, with the spinner (which the button shows only when loading is on).
 */
class PinkFollowContentClickListener implements View.OnClickListener {
    private final PinkFollowButton mButton;
    private final FollowButtonCallback mCallback;

    PinkFollowContentClickListener(PinkFollowButton button, FollowButtonCallback callback) {
        mButton = button;
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (!mButton.followClickable && UserManager.getInstance().isLoggedIn()) {
            return;
        }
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
