package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * "Register" opens registering by phone with the phone typed so far.
 */
class LoginRegisterClickListener implements View.OnClickListener {
    private final LoginActivity mActivity;

    LoginRegisterClickListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterByPhoneActivity.startRegisterByPhoneActivity(mActivity, mActivity.tivPhone.getText().toString());
    }
}
