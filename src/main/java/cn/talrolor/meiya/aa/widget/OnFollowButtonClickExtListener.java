package cn.talrolor.meiya.aa.widget;

/**
 * Follow callbacks that also receive the list position and the button involved.
 */
public interface OnFollowButtonClickExtListener {
    void onFollow(int position, FollowButton followButton);

    void onUnfollow(int position, FollowButton followButton);

    void onFollowError(int position, FollowButton followButton);
}
