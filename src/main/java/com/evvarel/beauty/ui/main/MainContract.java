package com.evvarel.beauty.ui.main;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.UserStatus;

/**
 * View and presenter pair for the main screen. The presenter is started through onStart and
 * stopped through onStop.
 */
public interface MainContract {

    interface MainView extends BaseView<Presenter>{
        void checkUpdate();

        void loginSuccess();

        void logout();

        void showUserStatus(UserStatus userStatus);
    }

    interface Presenter extends ViewLifecycle{
    }

}
