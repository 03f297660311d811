package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The register screen's title bar: left goes back, right opens the help for codes that don't
 * arrive.
 */
class RegisterTitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final MeiyaRegisterActivity mActivity;

    RegisterTitleBarClickListener(MeiyaRegisterActivity activity) {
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
