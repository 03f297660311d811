package cn.talrolor.meiya.aa.widget;

import android.view.View;

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.user.account.LoginDialog;

/**
 * Used until a LikeListener is set: a signed-out user is asked to sign in; otherwise the bound
 * Good's like state and count are flipped and shown (when the button shows changes at once).
 */
class DefaultLikeClickListener implements View.OnClickListener {
    private final LikeButton button;

    DefaultLikeClickListener(LikeButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            new LoginDialog(button.getContext()).show();
            return;
        }
        Object tag = button.getTag();
        if (!(tag instanceof Good) || !button.showStateImmediately) {
            return;
        }
        Good good = (Good) tag;
        if (button.likeState == 1) {
            good.like_count = Math.max(0, good.like_count - 1);
            good.like_id = 0;
            button.setCancleLike(good.like_count);
        } else {
            good.like_count++;
            button.setLike(good.like_count);
        }
    }
}
