package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * The list's retry tap loads the profile's list again.
 */
class RepublishClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    RepublishClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.autoRefresh();
    }
}
