package cn.talrolor.meiya.aa.widget;

import com.evvarel.meiya.ui.follow.FollowButtonCallback;

import cn.talrolor.meiya.user.account.LoginDialog;

/**
 * Keeps a user row's follow state and fan count in step with its follow button, and asks a
 * signed-out user to sign in.
 */
class UserItemFollowCallback implements FollowButtonCallback {
    private final UserItemView view;

    UserItemFollowCallback(UserItemView view) {
        this.view = view;
    }

    @Override
    public void onStar() {
        if (view.user != null) {
            view.user.followed = 1;
            view.user.fanCount++;
            view.tvFans.setText(String.valueOf(view.user.fanCount));
        }
    }

    @Override
    public void onCancelStar() {
        if (view.user != null) {
            view.user.followed = 0;
            view.user.fanCount = Math.max(0, view.user.fanCount - 1);
            view.tvFans.setText(String.valueOf(view.user.fanCount));
        }
    }

    @Override
    public void onUnLoginStateClick() {
        new LoginDialog(view.getContext()).show();
    }
}
