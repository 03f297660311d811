/*
 * Receives the Weibo sign-in result. On user info it loads the stored Weibo token and, if it is
 * valid, asks BindAccountProcess.createToken to bind service 1. That call gets the token's uid,
 * access token and expiry plus the user's name. A failed sign-in, or a missing or expired token,
 * shows a toast and calls onError.
 */
package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.weibo.api.WeiboTokenStore;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.utils.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Weibo's answer to binding: with the user's authorization the account is bound on the server
 * (service 1); a refusal is reported.
 */
final class ShareAuthCallback implements LoginListener {
    private final BindAccountProcess process;
    private final BindAccountProcess.BindAccountCallBack callback;

    ShareAuthCallback(BindAccountProcess process, BindAccountProcess.BindAccountCallBack callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onError(WeiboErrorResponse errorResponse) {
        ToastUtils.showToast("微博授权失败");
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onUserInfo(UserInfoResult result) {
        Oauth2AccessToken token = WeiboTokenStore.loadToken(APP.getInstance());
        UserInfo user = result == null ? null : result.getUserInfo();
        // The user info may be absent, since only the name is taken from it, but a valid token is
        // required.
        if (token == null || !token.isSessionValid()) {
            // Passes null, since onError never reads the error response.
            onError(null);
            return;
        }
        process.createToken(1, token.getUid(), token.getToken(), String.valueOf(token.getExpiresTime()),
                user == null ? null : user.name, null, callback);
    }
}
