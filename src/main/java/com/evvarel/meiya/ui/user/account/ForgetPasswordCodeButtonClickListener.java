/*
 * Resends a text code to the typed phone, but only when the phone passes the activity's check.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * The code field's button sends the text code again.
 */
class ForgetPasswordCodeButtonClickListener implements View.OnClickListener {
    private final MeiyaForgetPasswordActivity mActivity;

    ForgetPasswordCodeButtonClickListener(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.checkInputtedPhone()) {
            // The type is set to text before each resend, so a value left from earlier is not
            // used.
            mActivity.mSmsVoice = BaseMeiyaGetCodeActivity.TYPE_NOT_VOICE;
            // This calls requestSendVerifySms directly, not the checkAndRequest variant the main
            // button uses.
            mActivity.requestSendVerifySms(mActivity.tivPhone.getInputted());
        }
    }
}
