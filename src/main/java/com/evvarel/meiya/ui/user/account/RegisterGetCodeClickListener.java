package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * The register screen's main button. Before a code was sent it sends a text code to the phone;
 * afterwards it submits: the phone, code and password are checked, the code is verified at the
 * server and the account is made.
 */
class RegisterGetCodeClickListener implements View.OnClickListener {
    private final MeiyaRegisterActivity mActivity;

    RegisterGetCodeClickListener(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!mActivity.checkInputtedPhone()) {
            return;
        }
        if (mActivity.isClickTogetCode()) {
            mActivity.sendVertifyCodeClick();
            mActivity.mSmsVoice = BaseMeiyaGetCodeActivity.TYPE_NOT_VOICE;
            mActivity.checkAndRequestSendVerifySms(mActivity.tivPhone.getInputted());
        } else if (mActivity.checkInputtedCode() && mActivity.checkInputtedPassword()) {
            mActivity.hideKeyboard();
            mActivity.sendSubmitVertifyClick();
            mActivity.sendRequestVerifyCode(new Runnable() {
                @Override
                public void run() {
                    mActivity.showProgressDialog("请稍候...");
                    mActivity.createToken();
                }
            });
        }
    }
}
