/*
 * Runs Weibo or Wechat authorization through ShareManager, records the returned profile in a
 * reusable map, and exchanges the platform credentials for an app Token via createToken. The
 * result goes to a LoginCallback as a known user, a new user or an error. getUserParams exposes
 * the recorded profile so a caller can register the new user afterwards.
 */
package com.evvarel.beauty.ui.user.login;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.listener.ValueListener;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.share.wechat.model.WechatToken;

import java.util.HashMap;

public class ThirdPartyLogin {
    /**
     * Created on the first successful authorization and then reused; each success overwrites the
     * same four keys, so it holds the most recent platform's values.
     */
    private HashMap<String, Object> userParams;

    /**
     * Only 1 (Weibo) and 2 (Wechat) start a login; any other id starts nothing, but StatsTracker
     * still counts the click.
     */
    public void thirdPartyLogin(int serviceId, LoginCallback callback) {
        // 调用对应平台的授权登录, 1为微博, 2为微信
        switch (serviceId) {
            case 2:
                loginWithWechat(serviceId, callback);
                break;
            case 1:
                loginWithWeibo(serviceId, callback);
                break;
        }

        StatsTracker.getInstance().trackLoginClick();
    }

    private void loginWithWechat(final int serviceId, final LoginCallback callback) {
        ShareManager.getInstance().loginWechat(new LoginListener() {
            @Override
            public void onUserInfo(UserInfoResult userInfoResult) {
                UserInfo userInfo = userInfoResult.getUserInfo();
                WechatToken wechatAuth = ShareManager.getInstance().getWechatToken();

                if (userParams == null) {
                    userParams = new HashMap<>();
                }

                userParams.put("name", userInfo.name);
                userParams.put("avatarurl", userInfo.headimgurl);
                userParams.put("unionid", userInfo.unionid);
                userParams.put("serviceId", serviceId);

                // expires_in is divided by 1000 with integer truncation before being sent as text,
                // so 7200500 becomes "7200".
                requestLogin(
                        serviceId,
                        userInfo.id, wechatAuth.access_token,
                        wechatAuth.expires_in / 1000L + "", userInfo.name,
                        userInfo.unionid, callback);

            }

            @Override
            public void onError(WeiboErrorResponse weiboErrorResponse) {
                // Shows a retry toast and logs out of both platforms through logout.
                ToastUtils.showToast("授权失败，请重试");
                logout();
            }
        });
    }

    private void loginWithWeibo(final int serviceId, final LoginCallback callback) {
        // Any existing Weibo session is cleared before authorizing again.
        ShareManager.getInstance().logoutWeibo();

        ShareManager.getInstance().loginWeibo(new LoginListener() {
            @Override
            public void onUserInfo(UserInfoResult userInfoResult) {
                final UserInfo userInfo = userInfoResult.getUserInfo();

                if (userParams == null) {
                    userParams = new HashMap<>();
                }

                userParams.put("name", userInfo.name);
                userParams.put("avatarurl", userInfo.headimgurl);
                userParams.put("unionid", userInfo.unionid);
                userParams.put("serviceId", serviceId);

                com.sina.weibo.sdk.auth.Oauth2AccessToken weiboAuthToken = ShareManager.getInstance().getWeiboAuth();
                // The expiry time is truncated by the same division by 1000. Weibo sends an empty
                // unionid to the server, although the map keeps userInfo.unionid.
                requestLogin(
                        serviceId,
                        userInfo.id, weiboAuthToken.getToken(),
                        weiboAuthToken.getExpiresTime() / 1000L + "", userInfo.name,
                        "", callback);
            }

            @Override
            public void onError(WeiboErrorResponse weiboErrorResponse) {
                if (callback != null) {
                    callback.onError(null, "授权失败，请重试");
                }
            }
        });
    }

    private void requestLogin(final Integer serviceId,
                              final String openId, final String accessToken,
                              final String expiresIn, final String name,
                              final String unionid, final LoginCallback callback) {
        ApiClient.getInstance().getApi()
                .createToken(serviceId, openId, accessToken,
                        expiresIn, name, unionid)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.<Token>unwrapBody())
                .subscribe(new ApiSubscriber<Token>() {
                    @Override
                    public void onSuccess(Token token) {
                        // The server token is stamped with the platform id and credentials used to
                        // obtain it, so it carries them on to LoginManager or to registration.
                        token.serviceId = serviceId;
                        token.accessToken = accessToken;
                        token.openId = openId;
                        token.unionid = unionid;

                        // A token without a user is reported as a new user; one with a user is a
                        // completed login. Either way the callback may be null and is then
                        // skipped.
                        if (token.user == null) {
                            if (callback != null) {
                                callback.onNewUser(token);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(token);
                            }
                        }

                    }

                    @Override
                    public void onApiError(ApiException e) {
                        if (callback != null) {
                            // The numeric error code is passed as text, for example 1001 becomes
                            // "1001".
                            callback.onError(e.getCode() + "", e.getMessage());
                        }
                    }
                });
    }

    // 取出预处理数据
    public HashMap<String, Object> getUserParams() {
        return userParams;
    }

    /**
     * Static, so it can be called without an instance; both platform sessions are logged out with
     * no listener.
     */
    public static void logout() {
        ShareManager.getInstance().logoutWechat((ValueListener) null);
        ShareManager.getInstance().logoutWeibo((ValueListener) null);
    }

    /**
     * Outcomes of a login attempt: a token with a user, an error code and message (the code is
     * null for a failed Weibo authorization), or a token whose user is still null.
     */
    public interface LoginCallback {
        void onLoginSuccess(Token token);

        void onError(String code, String message);

        void onNewUser(Token token);
    }
}
