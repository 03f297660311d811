/*
 * On a click with a valid typed phone, a new text code is requested; with an invalid phone,
 * nothing more happens here.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * The code field's button sends the text code again.
 */
class RegisterCodeButtonClickListener implements View.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    RegisterCodeButtonClickListener(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.checkInputtedPhone()) {
            mActivity.sendVertifyCodeClick();
            // This is set before the request because SendVerifySmsCallback reads it to count the
            // send and start the countdown.
            mActivity.mSmsVoice = BaseMeiyaGetCodeActivity.TYPE_NOT_VOICE;
            mActivity.requestSendVerifySms(mActivity.tivPhone.getInputted());
        }
    }
}
