/*
 * Forwards a tap on its view to UserInfoFragment.onClickSettings and keeps nothing but the
 * fragment reference.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * The settings icon opens the settings.
 */
class SettingsClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    SettingsClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.onClickSettings();
    }
}
