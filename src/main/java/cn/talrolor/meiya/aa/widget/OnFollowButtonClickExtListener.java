package cn.talrolor.meiya.aa.widget;

/**
 * Follow callbacks that also receive the list position and the button involved.
 */
public interface OnFollowButtonClickExtListener {
    void onLoginRequired(int position, FollowButton followButton);

    void onFollow(int position, FollowButton followButton);

    void onUnfollow(int position, FollowButton followButton);
}
