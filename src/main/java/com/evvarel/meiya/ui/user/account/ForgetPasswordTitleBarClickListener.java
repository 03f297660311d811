package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The reset-password title bar: left goes back, right opens the help for codes that don't arrive.
 */
class ForgetPasswordTitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final MeiyaForgetPasswordActivity mActivity;

    ForgetPasswordTitleBarClickListener(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightClick() {
        mActivity.showCantGetCodeHelp();
    }
}
