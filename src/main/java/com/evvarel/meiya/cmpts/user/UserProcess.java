/*
 * Sends user-account requests through RestClient's shared service: sign-in, open-user sign-in, SMS
 * or voice verification codes, code checks, status lookup, token fetch and password reset. Each
 * method builds its arguments, queues one call and hands the answer to an ApiCallback wrapping the
 * caller's callback. Results therefore arrive later through that callback, never as return values.
 * Open-user sign-in wraps an OpenUserLoginCallBack in an adapter bound to this instance instead.
 * The class has no fields, so no state is kept between calls.
 */
package com.evvarel.meiya.cmpts.user;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.GetVerifySmsRequest;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.model.UserLogin;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.utils.HashUtils;

public final class UserProcess {

    /**
     * A callback may take the answer in either form: the six calls below, or (the older form)
     * onSuccess with who signed in and onFail with the error. By default each of the six passes
     * its answer on to the older form: a sign-in as a user, a new account as a new user, a failure
     * or an exception as an error, a cancel as an error of code 0.
     */
    public interface OpenUserLoginCallBack {

        default void onCancel() {
            onFail(new HttpException(0, ""));
        }

        /**
         * The t argument is dropped; only info reaches the error, always with code CODE_UNKNOWN.
         */
        default void onLoginFail(final String t, final String info) {
            onFail(new HttpException(HttpException.CODE_UNKNOWN, info));
        }

        default void onLoginSuccess(final Token token) {
            onSuccess(UserLogin.of(token, false));
        }

        default void onException(final Exception e) {
            // getMessage may be null; the exception itself is passed along too.
            onFail(new HttpException(HttpException.CODE_UNKNOWN, e.getMessage(), e));
        }

        default void onOpenUserNotExist(final Token token) {
            onSuccess(UserLogin.of(token, true));
        }

        /**
         * Progress has no older-form counterpart, so by default it does nothing.
         */
        default void onProgress() {
        }

        /**
         * Both older-form methods are empty by default, so a callback that overrides nothing drops
         * every answer.
         */
        default void onSuccess(UserLogin userLogin) {
        }

        default void onFail(HttpException e) {
        }
    }

    /**
     * Plain sign-in is type 0 with access token "0" and an empty openId and nickname.
     */
    public static void login(String username, String password, final ResponseCallBack<Token> callBack) {
        createToken(0, username, password, "0", "", "", callBack);
    }

    /**
     * Shared by both sign-in paths: the six values go to the service's createToken in this order,
     * and callBack receives the Token.
     */
    private static void createToken(Integer type, String key, String password, String accessToken, String openId, String nickName, final ResponseCallBack<Token> callBack) {

        RestClient.getInstance().getService().createToken(type, key, password, accessToken, openId, nickName)
                .enqueue(new ApiCallback<Token>(callBack));
    }

    /**
     * Unlike the other calls this is an instance method, since the adapter is given this
     * UserProcess along with type, password, key and nickname.
     */
    public final void loginWithOpenUser(final Integer type, final String key, final String password, final String accessToken, final String openId, final String nickName, final OpenUserLoginCallBack callBack) {
        // The adapter takes password before key, which is the reverse of createToken's order.
        createToken(type, key, password, accessToken, openId, nickName, new OpenUserLoginCallBackAdapter(this, type, password, key, nickName, callBack));
    }

    public static void sendVerifySmsCode(String mobile, int isVoice, final ResponseCallBack<Object> responseCallBack) {
        // Uses the fixed operation type "0"; isVoice is passed through unchanged.
        sendVerifySmsWithType(mobile, isVoice, "0", responseCallBack);
    }

    /**
     * 用于发送短信或语音验证码
     */
    public static void sendVerifySmsWithType(String mobile, int isVoice, String operType, final ResponseCallBack<Object> responseCallBack) {
        // Phone, operation type and voice flag travel in one request object rather than as
        // separate arguments.
        GetVerifySmsRequest getVerifySmsRequest = new GetVerifySmsRequest();
        getVerifySmsRequest.phone = mobile;
        getVerifySmsRequest.type = operType;
        getVerifySmsRequest.isVoice = isVoice;
        RestClient.getInstance().getService().requestSendVerifySms(getVerifySmsRequest)
                .enqueue(new ApiCallback<Object>(responseCallBack));
    }

    /**
     * 验证验证码是否有效
     */
    public static void verifySms(String mobile, String code, final ResponseCallBack<Object> responseCallBack) {
        RestClient.getInstance().getService().verifySms(mobile, code)
                .enqueue(new ApiCallback<Object>(responseCallBack));
    }

    /**
     * 获取用户状态
     */
    public static void getUserStatuses(String mobile, final ResponseCallBack<UserStatus> responseCallBack) {
        RestClient.getInstance().getService().getUserStatuses(mobile)
                .enqueue(new ApiCallback<UserStatus>(responseCallBack));
    }

    public static void fetchToken(String openId, String accessToken, final ResponseCallBack<Token> responseCallBack) {
        RestClient.getInstance().getService().getToken(openId, accessToken)
                .enqueue(new ApiCallback<Token>(responseCallBack));
    }

    /**
     * The password is joined with a fixed salt, hashed by HashUtils and lowercased, and only that
     * hash is sent with userId.
     */
    public static void resetPassword(String userId, String password, final ResponseCallBack<Object> responseCallBack) {
        String salt = "PASSWORD_SALT_PLACEHOLDER";
        String newPassword = password + salt;
        String passwordHash = HashUtils.hash(newPassword).toLowerCase();

        RestClient.getInstance().getService().resetPassword(userId, passwordHash)
                .enqueue(new ApiCallback<Object>(responseCallBack));
    }
}
