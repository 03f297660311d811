package cn.talrolor.meiya.aa.widget;

import com.evvarel.meiya.ui.follow.FollowButtonCallback;

/**
 * Passes a user row's follow button to the row's listener (as OnClickFollowListenerDelegate does:
 * onFollow follows, onUnfollow unfollows, onLoginRequired asks a signed-out user to sign in, each
 * with the user's id), and keeps the row's follow state and fan count in step.
 */
class UserItemFollowCallback implements FollowButtonCallback {
    private final UserItemView view;

    UserItemFollowCallback(UserItemView view) {
        this.view = view;
    }

    @Override
    public void onStar() {
        if (view.user == null) {
            return;
        }
        view.user.followed = 1;
        view.user.fanCount++;
        view.tvFans.setText(String.valueOf(view.user.fanCount));
        if (view.itemPresenter != null) {
            view.itemPresenter.onFollow(view.user.id, null);
        }
    }

    @Override
    public void onCancelStar() {
        if (view.user == null) {
            return;
        }
        view.user.followed = 0;
        view.user.fanCount = Math.max(0, view.user.fanCount - 1);
        view.tvFans.setText(String.valueOf(view.user.fanCount));
        if (view.itemPresenter != null) {
            view.itemPresenter.onUnfollow(view.user.id, null);
        }
    }

    @Override
    public void onUnLoginStateClick() {
        if (view.itemPresenter != null && view.user != null) {
            view.itemPresenter.onLoginRequired(view.user.id, null);
        }
    }
}
