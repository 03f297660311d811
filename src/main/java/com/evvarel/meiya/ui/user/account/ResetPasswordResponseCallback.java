/*
 * Both branches hide the progress dialog first, so it doesn't stay up after the reply. Success
 * never reads the response body.
 */
package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The answer to the new password: done shows "password reset"; a failure the server's message.
 */
class ResetPasswordResponseCallback implements ResponseCallBack<Object> {
    private final MeiyaForgetPasswordActivity mActivity;

    ResetPasswordResponseCallback(MeiyaForgetPasswordActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<Object> response) {
        mActivity.hideProgressDialog();
        mActivity.showResetPasswordCompletedDialog();
    }

    @Override
    public void onException(HttpException e) {
        mActivity.hideProgressDialog();
        // On failure the activity stays open; only success goes on to the completed dialog.
        ToastUtils.show(e.getMessage());
    }
}
