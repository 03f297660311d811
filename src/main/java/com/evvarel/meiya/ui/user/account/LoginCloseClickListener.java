/*
 * A click calls finish on the LoginActivity passed in at construction; nothing is checked or saved
 * before it closes.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

/**
 * The close button leaves the sign-in screen.
 */
class LoginCloseClickListener implements View.OnClickListener {
    private final LoginActivity mActivity;

    LoginCloseClickListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
