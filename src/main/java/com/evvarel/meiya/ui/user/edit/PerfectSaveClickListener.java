package com.evvarel.meiya.ui.user.edit;

import android.view.View;

/**
 * "Save" of the "complete your info" screen saves the account info.
 */
class PerfectSaveClickListener implements View.OnClickListener {
    private final PerfectAccountInfoActivity mActivity;

    PerfectSaveClickListener(PerfectAccountInfoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.hideKeyboard();
        mActivity.sendSaveClick();
        mActivity.mPresenter.save();
    }
}
