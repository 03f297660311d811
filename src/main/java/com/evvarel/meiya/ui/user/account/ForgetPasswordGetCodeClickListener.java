package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * The reset screen's main button. First it shows the code and new password fields and sends a
 * code to the phone; then it checks the code and password, verifies the code at the server and
 * sends the new password.
 */
class ForgetPasswordGetCodeClickListener implements View.OnClickListener {
    private final MeiyaForgetPasswordActivity mActivity;

    ForgetPasswordGetCodeClickListener(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!mActivity.checkInputtedPhone()) {
            return;
        }
        if (mActivity.isClickTogetCode()) {
            mActivity.layoutInputCode.setVisibility(View.VISIBLE);
            mActivity.btnGetCode.setText("重置密码");
            mActivity.mSmsVoice = BaseMeiyaGetCodeActivity.TYPE_NOT_VOICE;
            mActivity.checkAndRequestSendVerifySms(mActivity.tivPhone.getInputted());
        } else if (mActivity.checkInputtedCode() && mActivity.checkInputtedPassword()) {
            mActivity.hideKeyboard();
            mActivity.sendRequestVerifyCode(new Runnable() {
                @Override
                public void run() {
                    mActivity.showProgressDialog("请稍候...");
                    mActivity.putNewPasswordToServer();
                }
            });
        }
    }
}
