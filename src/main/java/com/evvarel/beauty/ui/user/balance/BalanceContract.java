/*
 * Defines the two sides of the balance screen. The view shows the balance, the products and
 * toasts, and ends the refresh; the presenter adds refresh to the lifecycle calls.
 */
package com.evvarel.beauty.ui.user.balance;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.RechargeProduct;

import java.util.List;

public class BalanceContract {
    interface View extends BaseView<BalanceContract.Presenter> {

        //结束刷新状态
        void refreshComplete();

        //显示余额
        void showBalance(double balance, double iosBalance, int androidRechargeCount);

        //显示充值产品
        void showRechargeProducts(List<RechargeProduct> products);

        void showToast(String message);
    }

    interface Presenter extends ViewLifecycle {

        void refresh();

    }
}
