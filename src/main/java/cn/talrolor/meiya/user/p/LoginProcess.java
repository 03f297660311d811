/*
 * Runs third-party sign-in through ShareSDK and passes the result to UserProcess.openLogin.
 * Construction initializes ShareSDK and removes the accounts of every platform, so a login starts
 * from a fresh authorization. login picks a platform from serviceId and authorizes it. On success
 * it records the user's name, avatar and serviceId in userInfo, saves the platform name in
 * AppHelper and, for Sina Weibo, its token, then calls loginWithPlatform.
 */
package cn.talrolor.meiya.user.p;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.share.SinaWeiboHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class LoginProcess {

    /**
     * Null until an authorization completes; it then holds the map ShareSDK passed to onComplete,
     * or a new map, with name, avatarurl and serviceId added.
     */
    private HashMap<String, Object> userInfo;

    public LoginProcess() {
        initShareSdk();
    }

    private void initShareSdk() {
        ShareSDK.initSDK(APP.getContext());
        ShareSDK.setConnTimeout(20000);
        ShareSDK.setReadTimeout(20000);
        // Cached data and authorize cookies are dropped and the accounts removed, so a new
        // LoginProcess does not start from a stored account.
        ShareSDK.deleteCache();
        ShareSDK.removeCookieOnAuthorize(true);
        removeAllAccounts();
    }

    public void login(final int serviceId, final UserProcess.OpenUserLoginCallBack callback) {
        Platform platform = null;
        // Only 1 (Sina Weibo) and 2 (WeChat) are handled; any other id leaves platform null, and
        // login returns without calling the callback.
        switch (serviceId) {
            case 1:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 2:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
        }
        if (platform != null) {
            final String name = platform.getName();
            platform.SSOSetting(false);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    if (hashMap == null) {
                        hashMap = new HashMap<String, Object>();
                    }
                    hashMap.put("name", platform.getDb().getUserName());
                    hashMap.put("avatarurl", platform.getDb().getUserIcon());
                    userInfo = hashMap;
                    userInfo.put("serviceId", serviceId);
                    AppHelper.setLoginPlatform(name);

                    if (platform.getName().equals(SinaWeibo.NAME)) {
                        SinaWeiboHelper.saveTokenFromPlatform(platform);
                    }
                    loginWithPlatform(platform, serviceId, callback);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // On failure the user only sees a toast, and the accounts are removed again;
                    // the callback receives nothing.
                    throwable.printStackTrace();
                    Loger.verbose("LoginProcess", "onError >>" + i);
                    ToastUtil.showToast("授权失败，请重试");
                    removeAllAccounts();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            platform.authorize(new String[]{"follow_app_official_microblog"});
        }
    }

    private void loginWithPlatform(Platform platform, int serviceId, final UserProcess.OpenUserLoginCallBack callBack) {
        // onAuthorized fires before the token request starts, so the caller can react while
        // openLogin is still pending.
        if (callBack != null) {
            callBack.onAuthorized();
        }

        UserProcess userProcess = new UserProcess();
        String openId = platform.getDb().getUserId();
        Loger.debug("LoginProcess", "OpenId: " + openId);

        String token = platform.getDb().getToken();
        // The platform's expiry time is divided by 1000 and sent as a decimal string, so 3600000
        // becomes "3600".
        long expiresTime = platform.getDb().getExpiresTime() / 1000;
        String openName = platform.getDb().getUserName();

        userProcess.openLogin(serviceId, openId, token, "" + expiresTime, openName, callBack);
    }

    public HashMap<String, Object> getUserInfo() {
        return userInfo;
    }

    /**
     * Static so it runs without an instance; it initializes ShareSDK itself, removes the Sina
     * Weibo, QZone and WeChat accounts, and revokes the Weibo authorization.
     */
    public static void removeAllAccounts() {
        ShareSDK.initSDK(APP.getContext());
        Platform plat = ShareSDK.getPlatform(APP.getContext(), SinaWeibo.NAME);
        plat.removeAccount(true);
        plat = ShareSDK.getPlatform(APP.getContext(), QZone.NAME);
        plat.removeAccount(true);
        plat = ShareSDK.getPlatform(APP.getContext(), Wechat.NAME);
        plat.removeAccount(true);
        new SinaWeiboHelper().revokeAuth();
    }
}
