package com.evvarel.meiya.ui.user;

import android.view.View;

/**
 * Told after the avatar's talent badge opened the recommends screen: the dialog closes.
 */
class TalentVClickListener implements View.OnClickListener {
    private final UserDialogFragment mFragment;

    TalentVClickListener(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.dismissAllowingStateLoss();
    }
}
