package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * Reports the user for their comments (report type 2).
 */
class ReportCommentClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    ReportCommentClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.postReport(2);
    }
}
