package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * Reports the user for what they published (report type 1).
 */
class ReportPublishClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    ReportPublishClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.postReport(1);
    }
}
