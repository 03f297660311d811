package com.evvarel.meiya.ui.user;

import android.view.View;

/**
 * Told after the dialog's avatar was tapped: the dialog closes.
 */
class AvatarClickListener implements View.OnClickListener {
    private final UserDialogFragment mFragment;

    AvatarClickListener(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.dismissAllowingStateLoss();
    }
}
