/*
 * Loads the signed-in user's profile, status and order coupons for the Me screen, and keeps the
 * latest status so it can choose which message tab opens. The constructor binds itself to the view
 * and starts a status-event listener. loadData zips the user and status requests and, separately,
 * fetches the coupon count. Both requests live in one CompositeSubscription; onStop cancels and
 * replaces it and also stops the listener, so a loadData after a stop registers the listener
 * again. Status arrives from two sources, the event listener and the zipped load, and both
 * overwrite userStatus.
 */
package com.evvarel.beauty.ui.me;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.event.UserEventManager;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserOrderCoupon;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.net.trade.TradeResponse;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.message.MessageActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class MePresenter implements MeContract.Presenter {
    private final MeContract.View view;
    private CompositeSubscription subscriptions;
    /**
     * Event listener whose callback writes userStatus; statusListening records whether it is
     * registered, so loadData does not register a second one.
     */
    private UserEventManager statusListener;
    /**
     * Latest known status, from either the event listener or loadData; it stays null until one of
     * them delivers, which makes openMessages fall back to the notification tab.
     */
    private UserStatus userStatus;
    private boolean statusListening;

    public MePresenter(MeContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        view.setPresenter(this);
        initStatusListener();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // An unsubscribed CompositeSubscription also unsubscribes anything added later, so a
        // fresh one is created for loadData after onStop.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        // Stopping the listener and clearing the flag makes the next loadData register a fresh
        // listener.
        statusListener.unsubscribeAll();
        statusListening = false;
    }

    private void initStatusListener() {
        statusListener = new UserEventManager() {
            @Override
            public void onUserStatus(UserStatusEvent event) {
                userStatus = event.getStatus();
                view.showUserStatus(userStatus);
            }

        };
        statusListener.registerEvents();
        statusListening = true;
    }

    @Override
    public void loadData() {
        // Re-registers only after onStop has stopped the listener; the constructor already
        // registered one.
        if (!statusListening) {
            initStatusListener();
        }
        // Ids of zero or below skip both requests and leave the view untouched. Above zero, zip
        // waits for both the user and the status response and emits them as one pair; an error
        // from either ends the combined stream, so the view never gets half a profile.
        final long meId = AccountManager.getInstance().getUserId();
        //用户信息
        if (meId > 0) {
            //用户资料
            subscriptions.add(Observable.zip(ApiClient.getInstance().getApi()
                            .getUser(meId, 1, 1)
                            .compose(ResponseTransformers.<User>unwrapBody()),
                    ApiClient.getInstance().getApi()
                            .getUserStatus(meId)
                            .compose(ResponseTransformers.<UserStatus>unwrapBody()),
                    new Func2<User, UserStatus, UserWithStatus>() {

                        @Override
                        public UserWithStatus call(User user, UserStatus userStatus) {
                            return new UserWithStatus(user, userStatus);
                        }

                    })
                    .compose(RxUtils.<UserWithStatus>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<UserWithStatus>() {

                        @Override
                        public void onSuccess(UserWithStatus userWithStatus) {
                            // Caches the status before updating the view, so openMessages sees the
                            // same counts that were just shown.
                            userStatus = userWithStatus.status;
                            AccountManager.getInstance().updateUser(userWithStatus.user);
                            view.showUserInfo(userWithStatus);
                        }

                        @Override
                        public void onApiError(ApiException exception) {
                            ToastUtils.showToast(exception.getMessage());
                        }
                    }));
            //下单优惠券
            subscriptions.add(ApiClient.getInstance().getTradeApi().getCouponCount(meId).flatMap(new Func1<TradeResponse<UserOrderCoupon>, Observable<UserOrderCoupon>>() {
                @Override
                public Observable<UserOrderCoupon> call(TradeResponse<UserOrderCoupon> userOrderCouponTradeResponse) {
                    // The trade API wraps the coupon in a TradeResponse; this unwraps its data
                    // field into a one-item stream.
                    return Observable.just(userOrderCouponTradeResponse.data);
                }
            }).compose(RxUtils.<UserOrderCoupon>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<UserOrderCoupon>() {

                        @Override
                        public void onSuccess(UserOrderCoupon userOrderCoupon) {
                            view.showOrderCoupon(userOrderCoupon);
                        }

                        @Override
                        public void onApiError(ApiException exception) {
                        }
                    }));
        }
    }

    @Override
    public void openMessages() {
        // Opens the like tab only when the status is known, there are no new notifications and
        // there is at least one new interaction, e.g. counts 0 and 3. Counts 2 and 5, or no status
        // yet, open the notification tab.
        if (userStatus != null) {
            if (userStatus.newNotificationMsgCount == 0 && userStatus.newInteractionLogCount > 0) {
                view.showMsgActivity(MessageActivity.MESSAGE_TAB_LIKE);
            } else {
                view.showMsgActivity(MessageActivity.MESSAGE_TAB_NOTIFY);
            }
        } else {
            view.showMsgActivity(MessageActivity.MESSAGE_TAB_NOTIFY);
        }
        // The click is tracked whichever tab opened.
        StatsTracker.getInstance().trackMeMessageClick();
    }

    /**
     * Pairs the user and status that loadData's zip emits together.
     */
    public static class UserWithStatus {

        public User user;
        public UserStatus status;

        public UserWithStatus(User user, UserStatus status) {
            this.user = user;
            this.status = status;
        }

    }
}
