/*
 * Receives the WeChat sign-in result. On user info it takes the WeChat token from ShareManager and
 * asks BindAccountProcess.createToken to bind service 2. That call gets the openid, access token,
 * expiry, user name and union id. An error or a missing token shows a toast and calls onError.
 */
package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.wechat.model.WechatToken;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * WeChat's answer to binding: with the user's authorization the account is bound on the server
 * (service 2, with WeChat's union id); a refusal is reported.
 */
final class WeChatAuthCallback implements LoginListener {
    private final BindAccountProcess process;
    private final BindAccountProcess.BindAccountCallBack callback;

    WeChatAuthCallback(BindAccountProcess process, BindAccountProcess.BindAccountCallBack callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onError(WeiboErrorResponse errorResponse) {
        ToastUtils.showToast("微信授权失败");
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onUserInfo(UserInfoResult result) {
        WechatToken token = ShareManager.getInstance().getWechatToken();
        UserInfo user = result == null ? null : result.getUserInfo();
        // Only a missing token counts as failure here; its validity is not checked.
        if (token == null) {
            onError(null);
            return;
        }
        // expires_in is passed as a string, and the name is null when no user info came back.
        process.createToken(2, token.openid, token.access_token, String.valueOf(token.expires_in),
                user == null ? null : user.name, token.unionid, callback);
    }
}
