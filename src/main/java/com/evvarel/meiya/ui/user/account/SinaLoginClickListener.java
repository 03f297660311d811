/*
 * A click hands the activity's shared callback to loginProcess, so Weibo results reach the same
 * handler as the WeChat sign-in.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * Signing in with Weibo through the open-login flow.
 */
class SinaLoginClickListener implements View.OnClickListener {
    private final LoginActivity mActivity;

    SinaLoginClickListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.loginProcess.startWeiboLoginThird(mActivity.callback);
    }
}
