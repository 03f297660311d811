/*
 * Forwards a tap on its view to UserInfoFragment.onclickReport and keeps only the fragment
 * reference.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

/**
 * The report icon offers the report choices.
 */
class ReportClickListener implements View.OnClickListener {
    private final UserInfoFragment mFragment;

    ReportClickListener(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.onclickReport();
    }
}
