package com.evvarel.meiya.ui.user.account;

import android.view.View;

import com.evvarel.meiya.utils.ToastUtils;

/**
 * Signing in with WeChat through the open-login flow; without WeChat installed a notice shows.
 */
class WechatLoginClickListener implements View.OnClickListener {
    private final LoginActivity mActivity;

    WechatLoginClickListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!mActivity.isWeChatInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        mActivity.loginProcess.startWeiXinLoginThird(mActivity.callback);
    }
}
