package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

/**
 * In self mode the avatar opens the signed-in user's own page (or the sign-in).
 */
class SelfAvatarClickListener implements View.OnClickListener {
    SelfAvatarClickListener(UserAvatarWithVIconView view) {
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().checkLogin(v.getContext())) {
            UserInfoFragment.startAsActivity(v.getContext(), UserManager.getInstance().getUserId());
        }
    }
}
