/*
 * Adapts the plain FollowButton callbacks to OnFollowButtonClickExtListener by adding the stored
 * user id and button to each call. All three callbacks do nothing while no ext listener is set. An
 * unset userId is passed as 0, and an unset button as null.
 */
package cn.talrolor.meiya.aa.widget;

/**
 * Forwards FollowButton callbacks together with a user id and button. Set all three fields
 * before the button is clicked.
 */
public class OnClickFollowListenerDelegate implements FollowButton.OnClickFollowListener {

    FollowButton followButton;
    int userId;
    OnFollowButtonClickExtListener extListener;

    public void setFollowButton(FollowButton followButton) {
        this.followButton = followButton;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExtListener(OnFollowButtonClickExtListener extListener) {
        this.extListener = extListener;
    }

    @Override
    public void onLoginRequired() {
        if (extListener != null)
            extListener.onLoginRequired(userId, followButton);
    }

    @Override
    public void onFollow() {
        if (extListener != null)
            extListener.onFollow(userId, followButton);
    }

    @Override
    public void onUnfollow() {
        if (extListener != null)
            extListener.onUnfollow(userId, followButton);
    }
}
