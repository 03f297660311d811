package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.view.View;

import cn.talrolor.meiya.aa.application.AppRouter;

/**
 * Tapping a user name opens that user's page, unless that user's page is the one already shown.
 */
class UserNameClickListener implements View.OnClickListener {
    private final UserNameTextView view;
    private final Context context;

    UserNameClickListener(UserNameTextView view, Context context) {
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
