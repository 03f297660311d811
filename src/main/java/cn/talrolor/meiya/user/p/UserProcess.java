/*
 * Wraps the account HTTP calls: third-party and password login, token validation, SMS
 * verification, creating and updating users, and reading user status, details and favorites. Each
 * method fills a request body, sets the URL (filling an id placeholder where needed), the response
 * type and caching, then sends it with the BaseProcess method for its HTTP verb. Results go to a
 * ResponseCallBack, to OpenUserLoginCallBack or MeiyaTokenValidateCallback for login and
 * validation, or to a bolts Task. The stored token lives in AccountManager: validateToken reads it
 * and replaces or clears it, and saveToken stores it and registers the device for push again.
 */
package cn.talrolor.meiya.user.p;

import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponceCallbackDelegateToTask;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.VolleyHttp;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.MD5Util;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserRequest;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.notifications.DeviceManager;
import cn.talrolor.meiya.user.m.GeFavoriteRequest;
import cn.talrolor.meiya.user.m.GetTokenRequest;
import cn.talrolor.meiya.user.m.GetUserDetailRequest;
import cn.talrolor.meiya.user.m.GetVerifySmsRequest;
import cn.talrolor.meiya.user.m.VerifyPhoneAndSmsRequest;

import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 有关用户信息的接口以及回调
 */
public class UserProcess extends BaseProcess {

    /**
     * 通过openId和access Token换取{@link Token}，给用户提供登录功能
     * 使用 POST 请求，参数为openID和access token
     * @param openId 当前用户在第三方平台的id
     * @param accessToken 当前用户在第三方平台的access token
     */
    public void loginWithOpenId(String openId, String accessToken, ResponseCallBack<Token> back) {
        // Login without a platform: serviceId 0, expiresTime "0" and an empty openName.
        fetchToken(0, openId, accessToken, "0", "", back);
    }

    /**
     * Uncached POST to tokensUrl that sends the Token fields as the request body.
     */
    public void fetchToken(Integer serviceId, String openId, String accessToken, String expiresTime, String openName, ResponseCallBack<Token> back) {
        Token token = new Token();
        token.serviceId = serviceId;
        token.openId = openId;
        token.accessToken = accessToken;
        token.expiresTime = expiresTime;
        token.openName = openName;

        HttpRequest.Builder<Token> builder = new HttpRequest.Builder<Token>(Global.Url.tokensUrl);
        builder.setBody(token);
        builder.setResponseType(new TypeToken<HttpResponse<Token>>() {
        }.getType());
        builder.setCacheEnabled(false);
        sendPost(builder.build(), back);
    }

    public void openLogin(final Integer serviceId, final String openId, final String accessToken, final String expiresTime, final String openName, final OpenUserLoginCallBack callback) {
        fetchToken(serviceId, openId, accessToken, expiresTime, openName, new ResponseCallBack<Token>() {
            @Override
            public void onResponse(HttpResponse<Token> response) {
                // The caller's serviceId, accessToken and openId overwrite those on response.data
                // before it reaches the callback; expiresTime and openName stay as returned.
                Token tmp = response.data;
                tmp.serviceId = serviceId;
                tmp.accessToken = accessToken;
                tmp.openId = openId;
                // A token without a user goes to onNewUser and one with a user goes to onLogin;
                // with a null callback the token is dropped in both cases.
                if (tmp.user == null) { // 没有返回用户信息
                    if (callback != null) {
                        callback.onNewUser(tmp);
                    }
                } else {
                    // 返回了用户信息
                    if (callback != null) {
                        callback.onLogin(tmp);
                    }
                }
            }

            @Override
            public void onException(HttpException e) {
                // Code codeThree passes the whole exception to onError(Exception); any other code
                // passes only the code and message.
                if (e.code.equals(Global.Code.codeThree)) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(e.code, e.message);
                    }
                }
            }
        });
    }

    public void validateToken(final MeiyaTokenValidateCallback callback) {
        Loger.warn("UserProcess", "validateToken");
        // With no stored token the method does nothing, and the callback is never called.
        final Token token = AccountManager.getDefaultInstance().getToken();
        if (token != null) {
            // Only meiyaToken, openId and serviceId go in the body; the stored token's id fills
            // the id placeholder in tokenUrl instead.
            final Token tempToken = new Token();
            tempToken.meiyaToken = token.meiyaToken;
            tempToken.openId = token.openId;
            tempToken.serviceId = token.serviceId;
            String url = UrlUtil.replacePlaceholder(Global.Url.tokenUrl, "id", "" + token.id);

            Type responseType = new TypeToken<HttpResponse<Token>>() {
            }.getType();

            HttpRequest.Builder<Token> builder = new HttpRequest.Builder<Token>(url);
            builder.setBody(tempToken);
            builder.setResponseType(responseType);
            builder.setExtra(UserProcess.class);
            builder.setCacheEnabled(false);
            sendGet(builder.build(), new ResponseCallBack<Token>() {
                @Override
                public void onResponse(HttpResponse<Token> response) {
                    Loger.info("token验证成功");
                    if (callback != null) {
                        // The callback runs before the stored token is updated. The update
                        // receives response.data.
                        callback.onSuccess(response.data);
                    }
                    AccountManager.getDefaultInstance().updateTokenWithValidateResponse(response.data);
                }

                @Override
                public void onException(HttpException e) {
                    // A codeThree error leaves the stored token in place; any other failure clears
                    // it after the callback runs.
                    if (e.code.equals(Global.Code.codeThree)) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    } else {
                        Loger.debug("token验证失败");
                        if (callback != null) {
                            callback.onError(e.code, e.message);
                        }
                        AccountManager.getDefaultInstance().updateToken((Token) null);
                    }
                }
            });
        }
    }

    public void sendVerifySms(String phone, ResponseCallBack<Object> back) {
        // Sends type "0". sendResetPasswordVerifySms sends "1".
        sendVerifySms(phone, "0", back);
    }

    /**
     * 请求 验证信息没有被注册，发送短信验证码.
     */
    public void sendResetPasswordVerifySms(String phone, ResponseCallBack<Object> back) {
        sendVerifySms(phone, "1", back);
    }

    /**
     * type is sent as given in an uncached POST to verifySmsUrl.
     */
    public void sendVerifySms(String phone, String type, ResponseCallBack<Object> back) {
        GetVerifySmsRequest body = new GetVerifySmsRequest();
        body.phone = phone;
        body.type = type;
        HttpRequest.Builder<GetVerifySmsRequest> builder = new HttpRequest.Builder<GetVerifySmsRequest>(Global.Url.verifySmsUrl);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<Object>>() {
        }.getType());
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPost(builder.build(), back);
    }


    /**
     * 校验短信是否可用
     *
     * @param phone
     * @param code
     * @param back
     */
    public void verifyPhone(String phone, String code, ResponseCallBack<Object> back) {
        // Reads the same verifySmsUrl used for sending, but as a GET.
        VerifyPhoneAndSmsRequest body = new VerifyPhoneAndSmsRequest();
        body.phone = phone;
        body.code = code;
        HttpRequest.Builder<VerifyPhoneAndSmsRequest> builder = new HttpRequest.Builder<VerifyPhoneAndSmsRequest>(Global.Url.verifySmsUrl);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<Object>>() {
        }.getType());
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendGet(builder.build(), back);
    }

    /**
     * 创建用户
     *
     * @param back
     */
    public void createUser(UserRequest body, ResponseCallBack<User> back) {
        Type listType = new TypeToken<HttpResponse<User>>() {
        }.getType();
        HttpRequest.Builder<UserRequest> b = new HttpRequest.Builder<>(Global.Url.usersUrl);
        b.setBody(body);
        b.setResponseType(listType);
        b.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPost(b.build(), back);
    }

    public Task<User> createUserTask(UserRequest body) {
        // A raw bolts TaskCompletionSource: the same source is passed to
        // ResponceCallbackDelegateToTask, and its Task is returned right after the request is
        // sent.
        Task.TaskCompletionSource taskCompletionSource = Task.create();
        this.createUser(body, new ResponceCallbackDelegateToTask(taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    public Task<Object> updateUserTask(UserRequest body) {
        // Same pattern as createUserTask, carrying updateUser's Object result.
        Task.TaskCompletionSource tcs = Task.create();
        this.updateUser(body, new ResponceCallbackDelegateToTask(tcs));
        return tcs.getTask();
    }

    /**
     * 更新用户信息.
     *
     * @param back
     */
    public void updateUser(UserRequest body, ResponseCallBack<Object> back) {
        Type listType = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        // Sent as a PUT to userUrl filled with body.id, so body.id must be set.
        String url = UrlUtil.replacePlaceholder(Global.Url.userUrl, "id", body.id + "");
        HttpRequest.Builder<UserRequest> b = new HttpRequest.Builder<>(url);
        b.setBody(body);
        b.setResponseType(listType);
        b.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPut(b.build(), back);
    }

    /**
     * 获取用户的加关注，粉丝数
     *
     * @param callback
     */
    public void getUserStatus(String id, final ViewCallback callback) {
        getUserStatus(id, new ResponseCallBack<UserStatus>() {
            @Override
            public void onResponse(HttpResponse<UserStatus> response) {
                // Unlike the FollowProcess callbacks, callback is used without a null check here,
                // so it must not be null.
                callback.updateField(response.message, response.data);
            }

            @Override
            public void onException(HttpException e) {
                e.printStackTrace();
                callback.showToast(e.message);
            }
        });
    }

    public void getUserStatus(String id, final ResponseCallBack<UserStatus> back) {
        Type listType = new TypeToken<HttpResponse<UserStatus>>() {
        }.getType();
        // id is a String here and replaces the id placeholder exactly as given.
        String url = UrlUtil.replacePlaceholder(Global.Url.userStatusesUrl, "id", id);
        HttpRequest.Builder<Object> b = new HttpRequest.Builder<>(url);
        // An empty Object is sent so the GET has a body to turn into its query.
        b.setBody(new Object());
        b.setResponseType(listType);
        b.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendGet(b.build(), back);
    }

    /**
     * 登录，通过手机号＋密码方式，并得到token
     *
     * @param open_id
     * @param password
     * @param back
     */
    public void loginWithPassword(String open_id, String password, ResponseCallBack<Token> back) {
        // Phone login sends open_id and password to the same tokensUrl that fetchToken posts to,
        // but as an uncached GET.
        GetTokenRequest body = new GetTokenRequest();
        body.open_id = open_id;
        body.password = password;
        HttpRequest.Builder<GetTokenRequest> builder = new HttpRequest.Builder<GetTokenRequest>(Global.Url.tokensUrl);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<Token>>() {
        }.getType());
        builder.setCacheEnabled(false);
        sendGet(builder.build(), back);
    }

    /**
     * Stores the token in AccountManager, then resets the device preference before registering the
     * device again with the current XG push token, so registration starts from a cleared
     * preference.
     */
    public void saveToken(Token token) {
        AccountManager.getDefaultInstance().updateToken(token);
        DeviceManager.getInstance().getPreference().reset();
        DeviceManager.getInstance().register(XGPushConfig.getToken(APP.getContext()));
    }

    public void getUserDetail(int userId, boolean withTalent, boolean with_recipients, ResponseCallBack<User> back) {
        // userId fills the id placeholder; the two flags go in the body as with_talent and
        // with_recipients.
        String url = UrlUtil.replacePlaceholder(Global.Url.userInfoUrl, "id", userId + "");
        GetUserDetailRequest body = new GetUserDetailRequest();
        body.with_recipients = with_recipients;
        body.with_talent = withTalent;
        HttpRequest.Builder<GetUserDetailRequest> builder = new HttpRequest.Builder<GetUserDetailRequest>(url);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<User>>() {
        }.getType());
        builder.setCacheEnabled(false);
        sendGet(builder.build(), back);
    }

    public void getFavorites(long user_id,int page, ResponseCallBack<List<Feed>> back){
        // user_id fills the id placeholder, and only page goes in the body.
        String url = UrlUtil.replacePlaceholder(Global.Url.favoritesUrl, "id", user_id+"");
        GeFavoriteRequest body = new GeFavoriteRequest();
        body.page = page;
        HttpRequest.Builder<GeFavoriteRequest> builder = new HttpRequest.Builder<GeFavoriteRequest>(url);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<List<Feed>>>() {
        }.getType());
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendGet(builder.build(), back);
    }

    public void loginWithOpenIdSecret(String openId, String secret, ResponseCallBack<Object> back) {
        // Uses serviceId 0, as loginWithOpenId does.
        loginWithSignedToken(0, openId, secret, back);
    }

    public void loginWithSignedToken(Integer serviceId, String openId, String secret, ResponseCallBack<Object> back) {
        Token token = new Token();
        token.serviceId = serviceId;
        token.openId = openId;
        // accessToken is the lowercased MD5 of secret followed by VolleyHttp.getSecret(); the
        // secret argument itself is not put in the body.
        String value = MD5Util.md5(secret + VolleyHttp.getSecret());
        token.accessToken = value.toLowerCase();
        HttpRequest.Builder<Token> builder = new HttpRequest.Builder<Token>(Global.Url.guestTokenUrl);
        builder.setBody(token);
        builder.setResponseType(new TypeToken<HttpResponse<Object>>() {
        }.getType());
        builder.setCacheEnabled(false);
        // Sent as an uncached PUT to guestTokenUrl.
        sendPut(builder.build(), back);
    }

    /**
     * 回调提供给客户端
     */
    public interface OpenUserLoginCallBack {

        /**
         * 第三方授权后，显示
         */
        public void onAuthorized();

        /**
         * 新用户，跳转登录界面
         *
         * @param token
         */
        public void onNewUser(Token token);

        /**
         * Receives the exception when its code equals Global.Code.codeThree.
         */
        public void onError(Exception e);

        /**
         * Receives the code and message for any other failure.
         */
        public void onError(String code, String message);

        /**
         * Called when the returned token carries a user; its serviceId, accessToken and openId are
         * the caller's values.
         */
        public void onLogin(Token token);

        /**
         * Called by LoginProcess when the platform authorization is cancelled.
         */
        public void onCancel();
    }

    /**
     * 刷新token完成的回调
     */
    public interface MeiyaTokenValidateCallback {
        public void onSuccess(Token token);

        /**
         * Receives the exception for codeThree failures, which leave the stored token untouched.
         */
        public void onError(Exception e);

        /**
         * Called for other failures, just before the stored token is cleared.
         */
        public void onError(String code, String message);
    }
}
