/*
 * Every outcome except onProgress starts by hiding the screen's progress, and onProgress is the
 * one step that shows it. Both success paths store the token with UserManager. A known user then
 * posts a RefreshEvent on the default EventBus, while a new one is sent to AccountInfoEditActivity
 * with that token in a map.
 */
package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * The outcome of a third-party sign-in: a known account signs in; a new one fills in its account
 * info; a cancel or failure ends the
 * progress with a notice.
 */
class LoginOpenUserCallback implements UserProcess.OpenUserLoginCallBack {
    private final LoginActivity mActivity;

    LoginOpenUserCallback(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCancel() {
        mActivity.hideProgress();
    }

    @Override
    public void onLoginFail(String t, String info) {
        mActivity.hideProgress();
        ToastUtils.show(info);
    }

    @Override
    public void onLoginSuccess(Token token) {
        mActivity.hideProgress();
        // The event is posted only after the token is saved, so the token is already stored when
        // the event arrives.
        UserManager.getInstance().saveToken(token);
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onException(Exception e) {
        mActivity.hideProgress();
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onOpenUserNotExist(Token token) {
        mActivity.hideProgress();
        UserManager.getInstance().saveToken(token);
        java.util.HashMap<String, Object> loginInfo = new java.util.HashMap<String, Object>();
        loginInfo.put("token", token);
        // serviceId falls back to 0 when the token or its serviceId is null, so the map always
        // holds an int here.
        loginInfo.put("serviceId", token == null || token.serviceId == null ? 0 : token.serviceId.intValue());
        com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity.start(mActivity, loginInfo);
    }

    @Override
    public void onProgress() {
        mActivity.showProgress();
    }
}
