/*
 * Registers itself as the button's callback and keeps the user id and the follow targets in
 * fields, so set the button, the user id and a target before the first tap. On each star or
 * unstar, target() picks the extra listener over the follow manager, and nothing happens when both
 * are null. A tap while signed out reaches sign-in only when the button is itself a View.
 */
package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.follow.FollowButton;
import com.evvarel.meiya.ui.follow.FollowButtonCallback;

/**
 * Joins a follow button to one user: starring follows the user, unstarring unfollows, and a tap
 * while signed out opens sign-in. The follow manager does the work; an extra listener, when set,
 * is told instead.
 */
public class FollowClickHandler implements FollowButtonCallback {

    private FollowButton mButton;
    private FollowManager mFollowManager;
    private OnFollowButtonClickExtListener mExtListener;
    private int mUserId;

    public void setFollowButton(FollowButton button) {
        mButton = button;
        if (button != null) {
            button.setCallback(this);
        }
    }

    public void setButton(FollowButton button) {
        setFollowButton(button);
    }

    public void setFollowManager(FollowManager followManager) {
        mFollowManager = followManager;
    }

    public void setOnFollowButtonClickExtListener(OnFollowButtonClickExtListener listener) {
        mExtListener = listener;
    }

    public void setFollowListener(OnFollowButtonClickExtListener listener) {
        setOnFollowButtonClickExtListener(listener);
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    /**
     * The cast keeps only the low 32 bits, so an id of 2^32 + 5 becomes 5.
     */
    public void setUserId(long userId) {
        mUserId = (int) userId;
    }

    public void setFollowUserId(int userId) {
        setUserId(userId);
    }

    /**
     * The extra listener wins whenever it is set; the follow manager is used only without one,
     * which requires FollowManager to be an OnFollowButtonClickExtListener.
     */
    private OnFollowButtonClickExtListener target() {
        return mExtListener != null ? mExtListener : mFollowManager;
    }

    @Override
    public void onStar() {
        if (target() != null) {
            target().onFollow(mUserId, mButton);
        }
    }

    @Override
    public void onCancelStar() {
        if (target() != null) {
            target().onUnfollow(mUserId, mButton);
        }
    }

    @Override
    public void onUnLoginStateClick() {
        // Also false for a null button, and for a FollowButton that is not a View, since then no
        // Context can be had for the sign-in screen.
        if (mButton instanceof View) {
            UserManager.getInstance().showLogin(((View) mButton).getContext());
        }
    }
}
