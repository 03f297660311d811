package com.evvarel.meiya.view;

import android.content.Context;
import android.view.View;

import com.evvarel.meiya.ui.main.user.UserInfoFragment;

/**
 * A tap on the bound user opens that user's page; with no user bound nothing happens.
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
        if (view.mUser != null) {
            UserInfoFragment.startAsActivity(context, view.mUser.id);
        }
    }
}
