package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The register-by-phone title bar: left goes back (it has no right button).
 */
class RegisterByPhoneTitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final RegisterByPhoneActivity mActivity;

    RegisterByPhoneTitleBarClickListener(RegisterByPhoneActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }
}
