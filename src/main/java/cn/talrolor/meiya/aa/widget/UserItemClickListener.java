/*
 * Opens the route "users/" plus the row's current user id through AppRouter, with the context
 * given at construction.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.view.View;

import cn.talrolor.meiya.aa.application.AppRouter;

/**
 * Tapping a user row opens that user's page.
 */
class UserItemClickListener implements View.OnClickListener {
    private final UserItemView view;
    private final Context context;

    UserItemClickListener(UserItemView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // When no user is bound yet, the tap does nothing.
        if (view.user != null) {
            AppRouter.getInstance().openWithContext("users/" + view.user.id, context);
        }
    }
}
