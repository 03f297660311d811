package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.view.View;

import cn.talrolor.meiya.aa.application.AppRouter;

/**
 * Tapping an avatar opens its user's page, unless that user's page is the one already shown.
 */
class UserAvatarClickListener implements View.OnClickListener {
    private final UserAvatarImageView view;
    private final Context context;

    UserAvatarClickListener(UserAvatarImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (view.user != null && view.user.id != view.currentShowUserId) {
            AppRouter.getInstance().openWithContext("users/" + view.user.id, context);
        }
    }
}
