/*
 * Drives the main screen's background work against a MainContract view: on start it fetches online
 * config, checks the stored token, prefetches permissions, starts a one-minute user-status poll,
 * listens for login, logout and status-request events, and schedules an update check. Each Rx
 * subscription it makes goes into one CompositeSubscription, so onStop cancels all pending work at
 * once before dropping the view.
 */
package com.evvarel.beauty.ui.main;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.event.SessionEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.OnlineConfigManager;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.MainView mView;
    private UserStatus mUserStatus;
    /**
     * Created in registerListeners, so onStop relies on onStart having run.
     */
    private SessionEventManager mEventListener;
    /**
     * Kept apart from mSubscriptions so the poll can test whether it is still running and stop
     * itself.
     */
    private Subscription mTimerSubscription;

    private CompositeSubscription mSubscriptions;

    /**
     * mSubscriptions must be assigned before setPresenter, because the view calls onStart right
     * away and onStart adds to it.
     */
    public MainPresenter(MainContract.MainView view) {
        mView = view;
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void onStart() {
        initConfig();
        registerListeners();
        scheduleUpdateCheck();
    }

    @Override
    public void onStop() {
        // Clearing first cancels the timer, the pending update check and network callbacks that
        // would otherwise reach mView after it is nulled. mEventListener is set only by onStart.
        mSubscriptions.clear();
        mEventListener.unsubscribeAll();
        mView = null;
    }

    /**
     * 预加载在线配置、校验token、加载权限数据，并开启用户状态轮询
     */
    private void initConfig() {
        OnlineConfigManager.getInstance().fetchConfig();
        validateToken();
        PermissionManager.getInstance().prefetchAlphas();
        startStatusPolling();
    }


    private void registerListeners() {
        // Maps the dismiss event to loginSuccess and the refresh event to logout on the view;
        // status-request events trigger a fetch instead.
        mEventListener = new SessionEventManager() {
            @Override
            public void onDismiss(DismissEvent event) {
                mView.loginSuccess();
            }

            @Override
            public void onRefresh(RefreshEvent event) {
                mView.logout();
            }

            @Override
            public void onUserStatusDetail(UserStatusEvent.UserStatusEmptyEvent event) {
                fetchUserStatus();
            }
        };
        mEventListener.registerEvents();
    }

    /**
     * 检查本地token 是否有效，失效时清除
     */
    private void validateToken() {
        Token token = AccountManager.getInstance().getStoredToken();
        // No stored token means nothing to validate, so no request is made.
        if (token == null) {
            return;
        }
        mSubscriptions.add(ApiClient.getInstance().getApi().getToken(token.id, token.openId, token.serviceId)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<Token>() {
                    @Override
                    public void onSuccess(Token result) {
                        // A valid token is replaced by the server's copy; an API error erases the
                        // stored token.
                        AccountManager.getInstance().updateToken(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.debug("MainPresenter", "validateToken: Failed");
                        AccountManager.getInstance().saveToken(null);
                    }
                }));
    }

    /**
     * 开启定时轮训,每分钟刷新用户系统信息
     */
    public void startStatusPolling() {

        // Skips when logged out or when a poll is already active, so repeated calls do not stack
        // timers.
        if (!AccountManager.getInstance().isLoggedIn()
                || (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed())) {
            return;
        }
        // First tick after 60000 ms, then every 60000 ms, delivered on the main thread.
        mTimerSubscription = Observable.interval(60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        //用户已注销时停止轮询
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            // Logging out stops the timer from inside its own tick; polling
                            // resumes only through another startStatusPolling call.
                            mTimerSubscription.unsubscribe();
                        } else {
                            fetchUserStatus();
                        }
                    }
                });

        mSubscriptions.add(mTimerSubscription);
    }

    /**
     * 获取用户状态
     */
    private void fetchUserStatus() {
        // Each call adds a new request to mSubscriptions; on success the status is cached, stored
        // in AccountManager, broadcast as an event and pushed to the view badge, while failures
        // are only logged.
        Subscription subscription = ApiClient.getInstance().getApi()
                .getUserStatus(AccountManager.getInstance().getUserId())
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<UserStatus>() {
                    @Override
                    public void onSuccess(UserStatus result) {
                        mUserStatus = result;
                        AccountManager.getInstance().setUserStatus(result);
                        EventPoster.postUserStatus(result);
                        mView.showUserStatus(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable("MainPresenter", "onFailure: getUserState ", e);
                    }
                });

        mSubscriptions.add(subscription);
    }


    /**
     * 延迟5秒后检查版本更新
     */
    private void scheduleUpdateCheck() {
        // Emits once after 5000 ms on the main thread; because it sits in mSubscriptions, stopping
        // within those five seconds cancels the check.
        mSubscriptions.add(Observable.just("update")
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.checkUpdate();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                    }
                }));
    }

}
