package com.evvarel.meiya.ui.user;

import android.content.DialogInterface;

/**
 * The report was confirmed: the live room is reported.
 */
class ReportConfirmCallback implements DialogInterface.OnClickListener {
    private final UserDialogFragment mFragment;

    ReportConfirmCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.reportLive();
    }
}
