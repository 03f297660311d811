package com.evvarel.meiya.ui.user.account;

import android.content.DialogInterface;

/**
 * "Password reset": confirming closes the reset screen, back to signing in.
 */
class ResetCompletedDialogCallback implements DialogInterface.OnClickListener {
    private final MeiyaForgetPasswordActivity mActivity;

    ResetCompletedDialogCallback(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mActivity.finish();
    }
}
