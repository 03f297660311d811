/*
 * Forwards a tap on its view to UserInfoFragment.onClickBack and holds no state besides the
 * fragment.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * The back arrow leaves the profile.
 */
class BackClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    BackClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.onClickBack();
    }
}
