package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * "Can't get the code?" offers the code by a voice call.
 */
class ForgetPasswordCanGetCodeClickListener implements View.OnClickListener {
    private final MeiyaForgetPasswordActivity mActivity;

    ForgetPasswordCanGetCodeClickListener(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.checkInputtedPhone()) {
            mActivity.checkAndRequestSendVoiceSms();
        }
    }
}
