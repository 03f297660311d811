package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;

/**
 * Hands a LikeButton click to the screen's listener as "like", "take back" or "sign in first",
 * from the button's current state.
 */
class LikeClickWrapper implements View.OnClickListener {
    private final LikeButton button;
    private final LikeButton.OnClickLikeListener listener;

    LikeClickWrapper(LikeButton button, LikeButton.OnClickLikeListener listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || button.isStateLiking()) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            listener.onUnLoginStateClick();
        } else if (button.mState == 1) {
            listener.onCancelLike();
        } else {
            listener.onLike();
        }
    }
}
