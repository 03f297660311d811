package com.evvarel.meiya.view;

import com.evvarel.meiya.ui.follow.FollowButton;

/**
 * Follow callbacks that receive the user's id and the button involved.
 */
public interface OnFollowButtonClickExtListener {
    void onFollow(int userId, FollowButton followButton);

    void onUnfollow(int userId, FollowButton followButton);

    void onFollowError(int userId, FollowButton followButton);
}
