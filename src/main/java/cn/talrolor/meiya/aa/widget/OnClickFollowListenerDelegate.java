package cn.talrolor.meiya.aa.widget;

/**
 * Forwards FollowButton callbacks together with a row position and button. Set all three fields
 * before the button is clicked.
 */
public class OnClickFollowListenerDelegate implements FollowButton.OnClickFollowListener {

    FollowButton followButton;
    int position;
    OnFollowButtonClickExtListener extListener;

    public void setFollowButton(FollowButton followButton) {
        this.followButton = followButton;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExtListener(OnFollowButtonClickExtListener extListener) {
        this.extListener = extListener;
    }

    @Override
    public void onLoginRequired() {
        // Every callback does nothing while no ext listener is set.
        if (extListener != null)
            extListener.onLoginRequired(position, followButton);
    }

    @Override
    public void onFollow() {
        if (extListener != null)
            extListener.onFollow(position, followButton);
    }

    @Override
    public void onUnfollow() {
        if (extListener != null)
            extListener.onUnfollow(position, followButton);
    }
}
