/*
 * Drives a phone-number screen that registers a user, resets a password or binds a phone,
 * depending on the type string set by setRegisterType. Each input is checked locally first; a
 * failed check shows a toast and stops the action. SMS codes are requested at once, but a voice
 * code first passes a 30-second throttle and a confirmation dialog. The throttle state (phone,
 * currentTime, lastSendTime) is shared by requestVoiceCode, confirmVoiceCode, cancelVoiceCode and
 * the request error callback. setRegisterType must be called first, because type goes into every
 * code request and submitRegistration switches on it; switching on a null string throws
 * NullPointerException.
 */
package com.evvarel.beauty.ui.user.register;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.HashUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.GetVerifySmsModel;
import com.evvarel.beauty.data.model.RequestUser;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.user.login.LoginManager;
import com.evvarel.meiya.R;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class RegisterPresenter implements RegisterContract.RegisterPresenter {
    private final RegisterContract.RegisterView view;
    private final Context context;
    /**
     * phone is saved by requestVoiceCode so that confirmVoiceCode can reuse it after the dialog;
     * type selects the flow ("0", "1" or "2").
     */
    private String phone, type;
    /**
     * Time in milliseconds of the last confirmed voice request; 0 means no throttle window is
     * active.
     */
    private long lastSendTime;
    /**
     * Captured by requestVoiceCode but copied into lastSendTime only by confirmVoiceCode, so a
     * cancelled dialog never starts the 30-second window.
     */
    private long currentTime = 0;
    private int isVoice;//0不发语音 1 发语音
    private ApiService api;
    /**
     * Set in the second flatMap of doRegister and read in its onSuccess, because that callback
     * receives only the User.
     */
    Token token = null;


    public RegisterPresenter(RegisterContract.RegisterView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
        api = ApiClient.getInstance().getApi();
    }

    @Override
    public void setRegisterType(String type) {
        this.type = type;
    }

    public boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast(R.string.register_input_phone);
        } else if (!phone.matches("^1(3|5|7|8|4)\\d{9}")) {
            view.showToast(R.string.register_input_right_phone);
        } else {
            return true;
        }
        return false;
    }

    public boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            view.showToast(R.string.register_input_code);
        } else if (code.length() != 4) {
            view.showToast(R.string.register_error_code);
        } else {
            return true;
        }

        return false;
    }

    public boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.showToast(R.string.register_input_password);
        } else if (!password.matches("^.{6,16}")) {
            view.showToast(R.string.register_input_right_password);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void sendRegisterCode(final String phone) {
        // Resets a flag that an earlier voice request may have left at 1, so this request goes out
        // as SMS.
        isVoice = 0;// 非语音发送验证码
        if (!validatePhone(phone))
            return;

        GetVerifySmsModel model = new GetVerifySmsModel();
        model.setPhone(phone);
        model.setIsVoice(isVoice);
        model.setType(type);
        requestVerifyCode(model);
    }

    @Override
    public void requestVoiceCode(String phone) {
        // 语音发送验证码
        isVoice = 1;
        this.phone = phone;
        currentTime = System.currentTimeMillis();
        // Integer division truncates. With the last send at 100000 ms and now 112500 ms, second is
        // 12 and the toast reports 18 seconds left.
        long second = (currentTime - lastSendTime) / 1000;
        // A lastSendTime of 0 means the first voice request, or the first one after a reset, is
        // never throttled.
        if (lastSendTime != 0 && second < 30) {// 判断语音验证是否频繁
            view.showToast(context.getString(R.string.register_interval, 30 - second));
            return;
        }

        if (!validatePhone(phone)) {
            // Clears the window so that an invalid number does not block the next attempt.
            lastSendTime = 0;
            return;
        }

        // Nothing is sent here; the dialog leads to confirmVoiceCode or cancelVoiceCode.
        view.showVoiceDialog();//显示是否发送语音验证码
    }

    @Override
    public void submitRegistration(String phone, String code, String password) {
        // Any other value of type does nothing.
        switch (type) {
            case "0":
                doRegister(phone, code, password);
                break;
            case "1":
                resetPassword(phone, code, password);
                break;
            case "2":
                bindPhone(phone, code, password);
                break;
        }
    }

    @Override
    public void cancelVoiceCode() {
        // Declining the dialog leaves the next voice request unthrottled.
        lastSendTime = 0;
        isVoice = 0;
    }

    @Override
    public void confirmVoiceCode() {
        // The window starts at the time read in requestVoiceCode, before the request finishes;
        // onApiError sets it back to 0 if sending fails.
        lastSendTime = currentTime;
        if (!validatePhone(phone))
            return;

        GetVerifySmsModel model = new GetVerifySmsModel();
        model.setPhone(phone);
        model.setIsVoice(isVoice);
        model.setType(type);
        requestVerifyCode(model);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }


    private void requestVerifyCode(final GetVerifySmsModel model) {
        // Runs on the io scheduler, is observed on the main thread and has its response body
        // unwrapped before reaching the ApiSubscriber callbacks.
        api.sendVerifySms(model).compose(RxUtils.subscribeIoObserveMain()).compose(ResponseTransformers.<Object>unwrapBody()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                // Only SMS sends show the progress dialog; voice sends already went through a
                // dialog.
                if (!model.getIsVoice())
                    view.showProgressTipsDialog();
            }

            @Override
            public void onSuccess(Object o) {
                if (model.getIsVoice()) {//发送语音验证成功
                    view.showViewAfterGetVoiceCode();
                } else {//发送短信验证成功
                    view.getcodeSuccess(model.getPhone());
                }
            }

            @Override
            public void onApiError(ApiException e) {
                view.hideProgressTipsDialog();

                if (model.getIsVoice()) {
                    // A failed voice send does not count toward the 30-second window.
                    lastSendTime = 0;
                }

                // An already-registered error produces a view call only for types "2" and "0"; for
                // type "1" nothing is shown.
                if (e.getCode() == ApiException.CODE_BIZ_ALREADY_REGISTER) {
                    if (type.equals("2"))  //手机已绑定其他账号
                        view.alreadyBind();
                    if (type.equals("0")) //手机已经被注册
                        view.alreadyRegister();
                } else if (e.getCode() == ApiException.CODE_BIZ_THIRD_COUNT) {
                    view.thirdCount();//该类型下的验证码总数超过上限：-216
                } else if (e.getCode() == ApiException.CODE_BIZ_NOT_REGISTER) {
                    //该手机号尚未注册
                    view.showPhoneNoRegisterDialog();
                } else if (e.getCode() == ApiException.CODE_BIZ_VERIFY_CODE_SEND_5_TIMES) {
                    //接口方法调用超过限制
                    view.showGetCodeMoreThan();
                } else {
                    view.showToast(e.getMessage());
                }
            }

        });
    }

    private void doRegister(final String phone, final String code, final String password) {
        // The || chain short-circuits, so only the first failing check shows its toast.
        if (!validatePhone(phone) || !validateCode(code) || !validatePassword(password))
            return;

        // The code must be verified before a token is created. An error here skips both flatMaps
        // and reaches the subscriber as an error.
        api.checkVerifySms(phone, code)
                .flatMap(new Func1<Response<Object>, Observable<Token>>() {
                    @Override
                    public Observable<Token> call(Response<Object> verifyResult) {
                        // The verification response body is not inspected; only success or error
                        // matters. The 0 is passed as the token type.
                        return requestToken(0, phone, password);
                    }
                })
                .flatMap(new Func1<Token, Observable<User>>() {
                    @Override
                    public Observable<User> call(Token token) {
                        // Kept on the presenter because the next step and onSuccess receive only
                        // the token id and the User.
                        RegisterPresenter.this.token = token;
                        return createUser(token.id);
                    }
                })
                .compose(RxUtils.<User>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(User user) {
                        // The user and user id are attached before the token goes to LoginManager.
                        token.setUser(user);
                        token.setUserId(user.getId() + "");
                        // 通知登录处理
                        LoginManager.getInstance().setShowLoginToast(false);
                        LoginManager.getInstance().onLoginSuccess(token);
                        AccountManager.getInstance().updateUser(user);
                        view.registerSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressTipsDialog();
                        view.showToast(e.getMessage());
                    }
                });
    }

    private void resetPassword(final String phone, final String code, final String password) {
        if (!validatePhone(phone) || !validateCode(code) || !validatePassword(password))
            return;

        api.checkVerifySms(phone, code)
                .flatMap(new Func1<Response<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Response<Object> verifyResult) {
                        // The new password is the lowercased hash of the entered password with a
                        // constant string appended; the plain password is not sent.
                        String newPassword = HashUtils.hash(password + "PASSWORD_SALT_PLACEHOLDER").toLowerCase();
                        // Unwrapping inside the flatMap lets an update failure reach this
                        // subscriber's onApiError.
                        return api.updateToken(phone, newPassword)
                                .compose(ResponseTransformers.<Object>unwrapBody());
                    }
                })
                .compose(RxUtils.<Object>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.resetPwdSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressTipsDialog();
                        view.showToast(e.getMessage());
                    }
                });
    }

    private void bindPhone(final String phone, final String code, final String password) {
        if (!validatePhone(phone) || !validateCode(code) || !validatePassword(password))
            return;

        api.checkVerifySms(phone, code)
                .flatMap(new Func1<Response<Object>, Observable<Token>>() {
                    @Override
                    public Observable<Token> call(Response<Object> verifyResult) {
                        // Binding makes the same token request as registration; the returned token
                        // is not used beyond signalling success.
                        return requestToken(0, phone, password);
                    }
                })
                .compose(RxUtils.<Token>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Token>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(Token result) {
                        view.phoneBindSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressTipsDialog();
                        view.showToast(e.getMessage());
                    }
                });
    }

    private Observable<Token> requestToken(int type, String phone, String password) {
        // Token creation here always sends an empty avatar URL and an empty nickname.
        String avtarUrl = "";
        String nickName = "";
        return api.createToken(type, phone, password, avtarUrl, nickName, "")
                .compose(ResponseTransformers.<Token>unwrapBody());
    }

    private Observable<User> createUser(int tokenId) {
        RequestUser requestUser = new RequestUser();
        // The server expects the token id as a string; birthday is left empty and city and
        // province are 0.
        requestUser.tokenId = String.valueOf(tokenId);
        requestUser.birthday = "";
        requestUser.cityId = 0L;
        requestUser.provinceId = 0L;
        return api.createUser(requestUser).compose(ResponseTransformers.<User>unwrapBody());
    }
}
