/*
 * Contract between the Me screen's view and presenter: the presenter loads data and opens
 * messages, and the view renders user info, status, coupons and the chosen message tab.
 */
package com.evvarel.beauty.ui.me;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.UserOrderCoupon;
import com.evvarel.beauty.data.model.UserStatus;

public interface MeContract {
    interface View extends BaseView<Presenter> {
        void showUserInfo(MePresenter.UserWithStatus userWithStatus);

        void showUserStatus(UserStatus status);

        void showMsgActivity(int firstContent);

        void showOrderCoupon(UserOrderCoupon coupon);
    }

    interface Presenter extends ViewLifecycle {
        void loadData();

        void openMessages();
    }
}
