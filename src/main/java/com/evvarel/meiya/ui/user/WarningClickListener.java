package com.evvarel.meiya.ui.user;

import android.view.View;

/**
 * "Report" asks whether to report the live room.
 */
class WarningClickListener implements View.OnClickListener {
    private final UserDialogFragment mFragment;

    WarningClickListener(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.showReportDialog();
    }
}
