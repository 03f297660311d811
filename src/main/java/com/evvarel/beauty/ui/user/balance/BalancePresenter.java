/*
 * Loads the user's status and then the recharge products, and pushes both to the view. onStart
 * runs a first refresh and registers a user status listener that updates the balance whenever an
 * event arrives. Each refresh chains two requests: status first, then products only if the status
 * request succeeds. This way the adapter already has the balance when it chooses a default item.
 * The requests are held in a CompositeSubscription, which onStop clears together with the event
 * listener.
 */
package com.evvarel.beauty.ui.user.balance;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.component.event.UserStatusEventManager;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class BalancePresenter implements BalanceContract.Presenter {
    private BalanceContract.View view;
    private CompositeSubscription subscriptions;
    private UserStatusEventManager statusObserver;

    public BalancePresenter(BalanceContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        // The view reacts by calling onStart, so requests start inside this constructor. The
        // subscriptions must be created before this line.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        refresh();
        // The listener is registered after the first request starts. It updates only the balance,
        // never the product list.
        observeUserStatus();
    }

    /**
     * 监听用户状态
     */
    private void observeUserStatus() {
        statusObserver = new UserStatusEventManager() {
            @Override
            public void onUserStatus(UserStatusEvent event) {
                UserStatus userStatus = event.getStatus();
                view.showBalance(userStatus.androidBalance, userStatus.iosBalance, userStatus.androidRechargeCount);
            }
        };
        statusObserver.registerEvents();
    }

    @Override
    public void onStop() {
        // statusObserver is created only in onStart, so onStop relies on onStart having run first,
        // as it does through setPresenter.
        subscriptions.clear();
        statusObserver.unsubscribeAll();
    }

    @Override
    public void refresh() {
        loadUserStatus();

    }

    private void loadUserStatus() {
        subscriptions.add(ApiClient.getInstance().getApi().getUserStatus(AccountManager.getInstance().getUserId())
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<UserStatus>() {
                    @Override
                    public void onSuccess(UserStatus userStatus) {
                        view.showBalance(userStatus.androidBalance, userStatus.iosBalance, userStatus.androidRechargeCount);
                        // Products are requested only after the status succeeds. If the status
                        // fails, the refresh ends in onApiError and the product list is left as it
                        // was.
                        loadRechargeProducts();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        view.refreshComplete();
                    }
                })
        );
    }

    private void loadRechargeProducts() {
        subscriptions.add(ApiClient.getInstance().getApi().getRechargeProducts()
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<List<RechargeProduct>>() {
                    @Override
                    public void onSuccess(List<RechargeProduct> rechargeProductList) {
                        view.showRechargeProducts(rechargeProductList);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                        // The error path is sent through onCompleted, so the refresh indicator
                        // stops whether the product request succeeds or fails.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        view.refreshComplete();
                    }
                })
        );
    }
}
