/*
 * Drives the settings screen: on construction it registers with the view, shows the current cache
 * size and drops any Wechat and Weibo authorization held by ShareManager. Binding an account first
 * logs in through ShareManager; bindAccount then sends the token to the server, refetches the
 * user, stores it in AccountManager and tells the view. Unbinding follows the same refetch path
 * after deleting the token. clearCache runs the cache wipe in an Rx stream guarded by the cleaning
 * flag, and loadPushStatus turns the server's push configs into one on/off toggle state. Only the
 * push-status subscription is held in subscriptions, which onStop clears.
 */
package com.evvarel.beauty.ui.me.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.beauty.data.model.PushConfig;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.listener.ValueListener;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.share.wechat.model.WechatToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SettingsPresenterImpl implements SettingsContract.SettingsPresenter {

    private final SettingsContract.SettingsView view;
    private CacheManager dataManager;
    private ApiService api;
    private CompositeSubscription subscriptions;

    public SettingsPresenterImpl(SettingsContract.SettingsView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
        api = ApiClient.getInstance().getApi();
        dataManager = CacheManager.getInstance();
        String cacheSize = dataManager.getCacheSizeText();
        // Shortens the unit for display, e.g. "12.5MB" becomes "12.5M".
        if (cacheSize.contains("MB")) {
            cacheSize = cacheSize.replace("MB", "M");
        }
        this.view.showCacheSize(cacheSize);
        clearWechatAndWeiboAuth();
    }



    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // clear unsubscribes every subscription added so far but keeps the CompositeSubscription
        // usable, so a later loadPushStatus can add to it again.
        subscriptions.clear();
    }

    /**
     * Logs out of Wechat and revokes the Weibo authorization, with the ShareManager result
     * listener set to null. It runs at construction and after a failed Wechat login.
     */
    private void clearWechatAndWeiboAuth() {
        ShareManager.getInstance().logoutWechat((ValueListener) null);
        ShareManager.getInstance().revokeWeiboAuth((ValueListener) null);
    }

    private boolean isWechatInstalled() {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        boolean flag = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch leaves flag false, so the method returns false instead of failing.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", 0);
            flag = pi != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return flag;
    }

    // set when the server returned no push configs and the defaults are used instead
    boolean usingDefaultStatus = false;

    @Override
    public void bindWeibo() {
        ShareManager.getInstance().authorizeWeiboAndFetchUser(new LoginListener() {
            @Override
            public void onUserInfo(UserInfoResult result) {
                UserInfo info = result.getUserInfo();
                // The Weibo token is read from ShareManager after login, not from result. Its
                // expiry is integer-divided by 1000 before being sent as text, e.g. 7200500
                // becomes "7200".
                com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken = ShareManager.getInstance().getWeiboAuth();
                bindAccount(1, info.id, weiboToken.getToken(), weiboToken.getExpiresTime() / 1000 + "", info.name, info.unionid);
            }

            @Override
            public void onError(WeiboErrorResponse response) {
                ToastUtils.showToast("授权失败，请重试");
                // On failure only the Weibo authorization is revoked, while a failed Wechat login
                // clears both.
                ShareManager.getInstance().revokeWeiboAuth((ValueListener) null);
            }
        });
    }

    @Override
    public void bindWechat() {
        if (!isWechatInstalled()) {
            // Without the app installed no login is attempted.
            view.showWechatInExit();
        } else {
            ShareManager.getInstance().loginWechat(new LoginListener() {
                @Override
                public void onUserInfo(UserInfoResult result) {
                    UserInfo info = result.getUserInfo();
                    WechatToken token = ShareManager.getInstance().getWechatToken();
                    // Type 2 marks Wechat, and expires_in is divided by 1000 the same way as the
                    // Weibo expiry.
                    bindAccount(2, info.id, token.access_token, token.expires_in / 1000 + "", info.name, info.unionid);
                }

                @Override
                public void onError(WeiboErrorResponse response) {
                    ToastUtils.showToast("授权失败，请重试");
                    clearWechatAndWeiboAuth();
                }
            });
        }
    }

    @Override
    public void unbindAccount(final int type) {
        // The delete response body is not inspected. Once deleteToken emits, the user is reloaded
        // from the server so AccountManager reflects the removed binding, and a failure in either
        // call reaches the subscriber's error path.
        api.deleteToken(type).flatMap(new Func1<Response<Object>, Observable<User>>() {
            @Override
            public Observable<User> call(Response<Object> response) {
                long userId = AccountManager.getInstance().getUserId();
                return api.getUser(userId, 1, 1).compose(ResponseTransformers.<User>unwrapBody());
            }
        })
                .compose(RxUtils.<User>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<User>() {


                    @Override
                    public void onSuccess(User user) {
                        AccountManager.getInstance().updateUser(user);
                        // Any type other than 0, 1 or 2 still updates the stored user but triggers
                        // no view callback.
                        if (type == 1) {
                            view.weiBoUnbindSuccess();
                        }
                        if (type == 2) {
                            view.weChatUnbindSuccess();
                        }
                        if (type == 0) {
                            view.phoneUnbindSuccess();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // On error only a toast is shown; the view's binding state is left as it
                        // was.
                        ToastUtils.showToast(e.getMessage());

                    }
                });
    }

    /**
     * type is a boxed Integer, but == 1 against an int literal unboxes it, so the comparisons
     * below test values, not identity.
     */
    private void bindAccount(final Integer type, String openId, String accessToken, String expiresIn, String name, String unionId) {
        api.createToken(type, openId, accessToken, expiresIn, name, unionId)
                .flatMap(new Func1<Response<Token>, Observable<User>>() {
                    @Override
                    public Observable<User> call(Response<Token> tokenResponse) {
                        long userId = AccountManager.getInstance().getUserId();
                        // The created token in the response is ignored. The reloaded user supplies
                        // the value passed to the view: user.mWeibo for type 1 and user.mWeixin
                        // for type 2.
                        return api.getUser(userId, 1, 1).compose(ResponseTransformers.<User>unwrapBody());
                    }
                })
                .compose(RxUtils.<User>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onSuccess(User user) {
                        AccountManager.getInstance().updateUser(user);
                        if (type == 1) {
                            view.weiBoBindSuccess(user.mWeibo);
                        }
                        if (type == 2) {
                            view.weChatBindSuccess(user.mWeixin);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * True from the start of clearCache until its stream succeeds or errors; a second tap in the
     * meantime only shows a toast.
     */
    private boolean cleaning = false;

    @Override
    public void clearCache() {
        if (cleaning) {
            view.showToast("正在清理...");
            return;
        }
        cleaning = true;
        // Casts view to Context, so the view implementation must be one. Before the wipe begins,
        // it resets the H5 update zip count for the current H5 package version to 0.
        new AppPrefs((Context) view).setH5UpdateZipCount(H5PackageManager.getInstance().getVersion(), 0);
        view.showProgressTipsDialog("正在清理...");
        // defer postpones dataManager.clearCache(false) until subscription. Observable.just alone
        // would run it right away on the calling thread, before the schedulers from
        // subscribeIoObserveMain apply.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(dataManager.clearCache(false));
            }
        })
                .compose(RxUtils.<Boolean>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.showToast("清除成功");
                        String cacheSize = dataManager.getCacheSizeText();
                        view.showCacheSize(cacheSize);
                        // Both outcomes reset cleaning and hide the dialog, so the guard does not
                        // stay set after the stream finishes.
                        cleaning = false;
                        view.hideProgressTipsDialog();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        cleaning = false;
                        view.hideProgressTipsDialog();
                    }
                });
    }

    @Override
    public void loadPushStatus() {
        // A fresh list per call collects the configs that pass both filters, and onCompleted turns
        // its size into the toggle state.
        final List<PushConfig> configs = new ArrayList<>();
        PushConfig.getStatusFromSDCard();
        Subscription sub =
                api.getPushConfigs()
                        .compose(ResponseTransformers.<List<PushConfig>>unwrapBody())
                        .flatMap(new Func1<List<PushConfig>, Observable<PushConfig>>() {
                            @Override
                            public Observable<PushConfig> call(List<PushConfig> pushConfigs) {
                                return resolveConfigs(pushConfigs);
                            }

                            private Observable<PushConfig> resolveConfigs(List<PushConfig> list) {
                                Observable<PushConfig> result;
                                // A null or empty server list falls back to
                                // PushConfig.getDefaultStatus() and sets usingDefaultStatus, which
                                // later stops filterOn from calling updataStatus on these
                                // defaults.
                                if (list == null || list.size() == 0) {
                                    usingDefaultStatus = true;
                                    list = PushConfig.getDefaultStatus();
                                    result = Observable.from(list);
                                } else {
                                    usingDefaultStatus = false;
                                    result = Observable.from(list);
                                }
                                return result;
                            }

                        })
                        .filter(new Func1<PushConfig, Boolean>() {
                            @Override
                            public Boolean call(PushConfig pushConfig) {
                                return filterNeedType(pushConfig);
                            }

                            private Boolean filterNeedType(PushConfig pushConfig) {
                                return PushConfig.isNeedType(pushConfig.type);
                            }
                        })
                        .filter(new Func1<PushConfig, Boolean>() {
                            @Override
                            public Boolean call(PushConfig pushConfig) {
                                return filterOn(pushConfig);
                            }

                            private Boolean filterOn(PushConfig pushConfig) {
                                // Only server configs pass through updataStatus before isOn is
                                // read; defaults are judged as given.
                                if (!usingDefaultStatus) {
                                    PushConfig.updataStatus(pushConfig);
                                }
                                boolean on = pushConfig.isOn();
                                return on;
                            }
                        })
                        .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<PushConfig>() {


                            @Override
                            public void onSuccess(PushConfig pushConfig) {
                                // Called once per config that is both a needed type and on.
                                configs.add(pushConfig);
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                // Any error shows the toggle off, whatever configs were already
                                // collected.
                                view.showPushToggleStatus(false);
                            }

                            @Override
                            public void onCompleted() {
                                // The toggle is on when at least one config survived. For example,
                                // three server configs, two of needed types and one of those on,
                                // give configs.size() of 1 and show on; with no survivors it shows
                                // off.
                                view.showPushToggleStatus(configs.size() > 0);
                            }
                        });

        // Tracked so onStop can cancel it. A stream cancelled there delivers neither onCompleted
        // nor an error, so the toggle is not updated.
        subscriptions.add(sub);
    }
}
