package cn.talrolor.meiya.aa.widget;

/**
 * Follow callbacks that also receive the user's id and the button involved.
 */
public interface OnFollowButtonClickExtListener {
    void onLoginRequired(int userId, FollowButton followButton);

    void onFollow(int userId, FollowButton followButton);

    void onUnfollow(int userId, FollowButton followButton);
}
