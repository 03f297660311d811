/*
 * Keyboard show and hide events switch the activity's bottom bar between GONE and VISIBLE.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;

/**
 * While the keyboard is up the bottom bar (third-party sign-in) hides.
 */
class LoginSoftKeyboardListener implements SoftKeyboardListener {
    private final LoginActivity mActivity;

    LoginSoftKeyboardListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSoftKeyboardShow() {
        // While layoutBottom is unset, either event does nothing instead of throwing.
        if (mActivity.layoutBottom != null) {
            mActivity.layoutBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSoftKeyboardHide() {
        if (mActivity.layoutBottom != null) {
            mActivity.layoutBottom.setVisibility(View.VISIBLE);
        }
    }
}
