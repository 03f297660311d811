package com.evvarel.meiya.ui.user.account;

import android.text.Editable;

import com.evvarel.meiya.base.InputTextWatcher;

/**
 * The reset screen's main button can be pressed once what it needs is typed: the phone before a
 * code was asked for, then the phone, the code and the new password.
 */
class ForgetPasswordInputWatcher extends InputTextWatcher {
    private final MeiyaForgetPasswordActivity mActivity;

    ForgetPasswordInputWatcher(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mActivity.btnGetCode == null) {
            return;
        }
        boolean ready = !mActivity.tivPhone.isEmpty();
        if (!mActivity.isClickTogetCode()) {
            ready = ready && !mActivity.tivCode.isEmpty() && !mActivity.tivPassword.isEmpty();
        }
        mActivity.btnGetCode.setEnabled(ready);
    }
}
