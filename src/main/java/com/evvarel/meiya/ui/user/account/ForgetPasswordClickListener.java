package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * "Forgot password" opens resetting the password by a code.
 */
class ForgetPasswordClickListener implements View.OnClickListener {
    private final LoginActivity mActivity;

    ForgetPasswordClickListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        MeiyaForgetPasswordActivity.start(mActivity);
    }
}
