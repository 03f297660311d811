/*
 * Pairs the login screen's view interface with its presenter: the presenter takes login requests
 * from the view, and the view offers the dialogs, toasts, navigation and context the presenter
 * drives.
 */
package com.evvarel.beauty.ui.user.login;

import android.content.Context;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.ui.user.CreateUserParams;

public class LoginContract {

    interface LoginView extends BaseView<Presenter>{

        void showLastLoginFragment();

        void showCompleteAccount(CreateUserParams params);

        void showBindPhone();

        void showPhoneNum(String phoneNum);

        void showToast(String text);

        void showToast(int resId);

        void showProgressDialog();

        void hideProgressDialog();

        void loginSuccess();

        void showPhoneNoRegisterDialog();

        void showPasswordErrorDialog();

        Context getContext();
    }

    /**
     * Extends ViewLifecycle, whose onStart LoginActivity calls as soon as the presenter is set.
     */
    interface Presenter extends ViewLifecycle{

        void loginWechat();

        void loginSina();

        void login(String phoneNum,String password);

    }

}
