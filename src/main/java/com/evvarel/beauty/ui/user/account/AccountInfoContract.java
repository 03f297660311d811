/*
 * Contract between the account info screen and its presenter: the view offers toasts, a progress
 * dialog and a success callback, while the presenter carries only the ViewLifecycle hooks.
 */
package com.evvarel.beauty.ui.user.account;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.ui.main.MainContract;

public interface AccountInfoContract {

    interface View extends BaseView<MainContract.Presenter> {
        void showToast(int resId);

        void showToast(String msg);

        void showProgressTipsDialog();

        void hideProgressTipsDialog();

        void submitSuccess();
    }

    interface Presenter extends ViewLifecycle {

    }
}
