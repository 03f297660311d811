package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * The answer to a phone sign-in: the account is kept and every screen refreshes (the sign-in
 * screen closes on that); an unregistered phone offers registering; other failures show the
 * server's message.
 */
class LoginResponseCallback implements ResponseCallBack<Token> {
    private final LoginActivity mActivity;

    LoginResponseCallback(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<Token> response) {
        mActivity.hideProgress();
        Token token = response == null ? null : response.data;
        if (token == null) {
            return;
        }
        UserManager.getInstance().saveToken(token);
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onException(HttpException e) {
        mActivity.hideProgress();
        if (e.getCode() == HttpException.CODE_BIZ_NOT_REGISTER) {
            mActivity.showPhoneIsNotRegisterDialog();
        } else {
            ToastUtils.show(e.getMessage());
        }
    }
}
