/*
 * Drives the login screen: it validates phone and password before requesting a token, sends Weibo
 * and Wechat sign-in through ThirdPartyLogin, and turns a third-party token that has no user into
 * an account-creation chain. Successful tokens go to LoginManager, and the view is told which
 * screen to show next. Network subscriptions are collected in one CompositeSubscription. onStop
 * clears it before nulling the view, so the view must not be used again until the presenter is
 * given a live view.
 */
package com.evvarel.beauty.ui.user.login;

import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.RequestUser;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.user.CreateUserParams;
import com.evvarel.beauty.ui.user.register.UserCreator;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.R;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.LoginView view;

    private AppPrefs userStore;
    /**
     * Collects the password-login and registration requests so onStop can cancel them together;
     * clear() rather than unsubscribe() keeps the composite usable for later adds.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds the profile gathered by the last third-party authorization, which onNewUser reads back
     * through getUserParams, so the same instance must serve the whole flow.
     */
    private ThirdPartyLogin thirdPartyLogin;

    // 预填到登录界面的手机号
    private String phone;

    /**
     * The view is handed its presenter during construction, before onStart runs.
     */
    public LoginPresenter(LoginContract.LoginView view, String phone, AppPrefs userStore) {
        this.view = view;
        this.phone = phone;
        this.userStore = userStore;
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
        thirdPartyLogin = new ThirdPartyLogin();
    }

    @Override
    public void onStart() {
        showInitialView();
    }

    /**
     * There are three outcomes. With no prefilled phone and a stored last login type, the
     * last-login fragment is shown. A prefilled phone such as 13812345678 goes into the phone
     * field whatever the stored type. With neither, the view is left unchanged.
     */
    private void showInitialView() {
        // 如果phone为空, 且有上次的登录方式, 则显示上次登录界面
        if (TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(userStore.getLastLoginType())) {
            view.showLastLoginFragment();
        }else if (!TextUtils.isEmpty(phone)) {
            view.showPhoneNum(phone);
        }
    }

    @Override
    public void onStop() {
        // Pending login and registration requests are unsubscribed before the view is dropped, so
        // their callbacks do not reach a null view.
        subscriptions.clear();
        view = null;
    }

    @Override
    public void login(String phone, String password) {
        // Each check shows its own toast on failure, and the phone check runs first, so an invalid
        // phone hides any password problem; no request is sent unless both pass.
        if (isPhoneValid(phone) && isPasswordValid(password)) {
            Subscription sub = ApiClient.getInstance().getApi()
                    .getTokenByPassword(phone, password)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.unwrapBody())
                    .subscribe(new ApiSubscriber<Token>() {
                        @Override
                        public void onStart() {
                            view.showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Token token) {
                            view.hideProgressDialog();
                            // A token that comes back without a user is handled like the
                            // not-registered error code: registration is offered instead of
                            // logging in.
                            if (token.user == null) {
                                view.showPhoneNoRegisterDialog();
                            } else {
                                LoginManager.getInstance().onLoginSuccess(token);
                                view.loginSuccess();
                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            view.hideProgressDialog();
                            if (e.getCode() == ApiException.CODE_BIZ_NOT_REGISTER) {
                                view.showPhoneNoRegisterDialog();
                            } else if (e.getCode() == ApiException.CODE_BIZ_PASSWORD_ERROR_MAX_COUNT) {
                                view.showPasswordErrorDialog();
                            } else {
                                view.showToast(e.getMessage());
                                EventPoster.postSession();
                            }
                        }
                    });

            subscriptions.add(sub);
        }
    }

    private boolean isPhoneValid(String phone) {
        // 检测是否有手机号
        if (TextUtils.isEmpty(phone)) {
            view.showToast(R.string.register_input_phone);
        }
        // 检测是否是正确手机号
        else if (!phone.matches("^1(3|5|7|8|4)\\d{9}")) {
            view.showToast(R.string.register_input_right_phone);
        } else {
            return true;
        }

        return false;
    }

    private boolean isPasswordValid(String password) {
        // 检测是否有输入密码
        if (TextUtils.isEmpty(password)) {
            view.showToast(R.string.register_input_password);
        }
        // 检测密码是否为6到16位
        else if (!password.matches("^.{6,16}")) {
            view.showToast(R.string.register_input_right_password);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void loginWechat() {
        // 检测是否网络是否可用
        if (!isNetworkAvailable()) {
            view.showToast(R.string.net_offline);
            return;
        }

        // 交给ThirdPartyLogin处理第三方登录
        thirdPartyLogin.thirdPartyLogin(2, thirdPartyCallback);
    }

    @Override
    public void loginSina() {
        // 检测是否网络是否可用
        if (!isNetworkAvailable()) {
            view.showToast(R.string.net_offline);
            return;
        }

        // 交给ThirdPartyLogin处理第三方登录
        thirdPartyLogin.thirdPartyLogin(1, thirdPartyCallback);
    }

    /**
     * Creates an account for a third-party user whose token has no user. The steps are: fetch the
     * avatar into a local file, let UserCreator prepare the parameters, upload the avatar if one
     * is left, create the user, then attach it to the token. An ApiException from the chain sends
     * the user to the complete-account screen with these params.
     */
    private void registerUser(final CreateUserParams params) {
        Subscription sub = Observable.create(new Observable.OnSubscribe<CreateUserParams>() {
            @Override
            public void call(Subscriber<? super CreateUserParams> subscriber) {
                String avatarUrl = params.avatar_url;
                // The remote avatar URL is replaced by the path of a local copy, so the upload
                // step below receives a file path.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader imageLoader = new FrescoImageLoader2();
                    imageLoader.loadFile(avatarUrl, new ImageLoader.ImageFileCallback() {
                        @Override
                        public void onFileReady(File file) {
                            params.avatar_url = file.getAbsolutePath();
                            subscriber.onNext(params);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed download clears avatar_url instead of failing the chain, so
                            // the upload is skipped and the account is still created, without an
                            // avatar.
                            params.avatar_url = "";
                            subscriber.onNext(params);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    subscriber.onNext(params);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<CreateUserParams, Observable<CreateUserParams>>() {
            @Override
            public Observable<CreateUserParams> call(CreateUserParams params) {
                // 准备参数
                return new UserCreator(params).prepareParams();
            }
        }).flatMap(new Func1<CreateUserParams, Observable<RequestUser>>() {
            @Override
            public Observable<RequestUser> call(final CreateUserParams params) {
                Observable<RequestUser> observable;
                // An empty avatar_url, whether never set or cleared after a failed download, skips
                // the upload. Both branches build the same RequestUser, with an empty birthday and
                // zero city and province ids.
                if (TextUtils.isEmpty(params.avatar_url)) {
                    RequestUser user = new RequestUser();
                    user.avatarUrl = params.avatar_url;
                    user.birthday = "";
                    user.cityId = 0L;
                    user.provinceId = 0L;
                    user.tokenId = params.token.id + "";
                    user.userName = params.nick_name;

                    observable = Observable.just(user);
                } else {
                    observable = FileUploadManager.getDefaultInstance()
                            .uploadThumbnailDefault(params.avatar_url)
                            .observeOn(Schedulers.io())
                            .flatMap(new Func1<UploadedImage, Observable<RequestUser>>() {
                                @Override
                                public Observable<RequestUser> call(UploadedImage image) {
                                    params.avatar_url = image.upload_url;

                                    RequestUser user = new RequestUser();
                                    user.avatarUrl = params.avatar_url;
                                    user.birthday = "";
                                    user.cityId = 0L;
                                    user.provinceId = 0L;
                                    user.tokenId = params.token.id + "";
                                    user.userName = params.nick_name;

                                    return Observable.just(user);
                                }
                            });
                }
                return observable;
            }
        }).flatMap(new Func1<RequestUser, Observable<Token>>() {
            @Override
            public Observable<Token> call(RequestUser user) {
                // 创建用户
                return ApiClient.getInstance().getApi().createUser(user)
                        .compose(ResponseTransformers.<User>unwrapBody())
                        .flatMap(new Func1<User, Observable<Token>>() {
                            @Override
                            public Observable<Token> call(User user) {
                                // The new user's id and object are written onto the token held by
                                // the params given to registerUser, and that token is what the
                                // subscriber receives.
                                params.token.userId = user.id + "";
                                params.token.user = user;

                                return RxUtils.just(params.token);
                            }
                        }).compose(RxUtils.<Token>subscribeIoObserveMain());
            }
        }).compose(RxUtils.<Token>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Token>() {
                    @Override
                    public void onStart() {
                        view.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Token token) {
                        // The token is stored as a login first; the view then moves on to phone
                        // binding rather than finishing.
                        LoginManager.getInstance().onLoginSuccess(token);
                        view.showBindPhone();
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        // On an API error the user completes the account by hand, starting from
                        // the params gathered so far.
                        view.showCompleteAccount(params);
                        view.hideProgressDialog();
                    }
                });

        subscriptions.add(sub);
    }

    /**
     * Receives the three outcomes of ThirdPartyLogin.requestLogin.
     */
    private final ThirdPartyLogin.LoginCallback thirdPartyCallback = new ThirdPartyLogin.LoginCallback() {
        @Override
        public void onLoginSuccess(Token token) {
            LoginManager.getInstance().onLoginSuccess(token);
            view.loginSuccess();
        }

        @Override
        public void onError(String code, String message) {
            Logger.warn("LoginPresenter", message);
            // The detailed message is only logged; the user sees a generic login-failed toast, and
            // a session event is posted.
            view.showToast(R.string.login_failed);
            EventPoster.postSession();
        }

        @Override
        public void onNewUser(Token token) {
            // The profile stored during authorization gains the token under the key token and is
            // handed to CreateUserParams together with the finish_account_info text; if no profile
            // was stored, nothing happens.
            HashMap<String, Object> params = thirdPartyLogin.getUserParams();

            if (params != null) {
                params.put("token", token);
                registerUser(new CreateUserParams(params, view.getContext().getString(R.string.finish_account_info)));
            }
        }
    };

    private boolean isNetworkAvailable() {
        // Uses the application instance rather than the view's context.
        return NetworkUtils.isNetworkAvailable(MyApplication.getInstance());
    }
}
