package com.evvarel.meiya.cmpts.user;

/**
 * Third-party sign-in (Weibo, WeChat). Their SDKs can't be had here: each attempt fails cleanly
 * through the callback, and nobody is signed in.
 */
public class LoginProcess {

    public void startWeiboLoginThird(UserProcess.OpenUserLoginCallBack callback) {
        fail(callback, "weibo");
    }

    public void startWeiXinLoginThird(UserProcess.OpenUserLoginCallBack callback) {
        fail(callback, "weixin");
    }

    private void fail(UserProcess.OpenUserLoginCallBack callback, String platform) {
        if (callback != null) {
            callback.onLoginFail(platform, "sign-in service unavailable");
        }
    }
}
