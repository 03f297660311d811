/*
 * Defines the two sides of the settings screen. The presenter takes user actions such as account
 * binding, cache clearing and push-status loading, and reports results back through the view's
 * display and success callbacks.
 */
package com.evvarel.beauty.ui.me.settings;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;

public interface SettingsContract {
    interface SettingsPresenter extends ViewLifecycle {
        void bindWechat();

        void bindWeibo();

        /**
         * SettingsPresenterImpl reads 0 as phone, 1 as Weibo and 2 as Wechat.
         */
        void unbindAccount(int accountType);

        void clearCache();

        void loadPushStatus();
    }

    interface SettingsView extends BaseView<SettingsPresenter> {
        void showCacheSize(String cacheSize);

        void showProgressTipsDialog(String msg);

        void hideProgressTipsDialog();

        void showToast(String msg);

        void weiBoBindSuccess(String nickName);

        void weiBoUnbindSuccess();

        void weChatBindSuccess(String nickName);

        void weChatUnbindSuccess();

        void phoneUnbindSuccess();

        void showWechatInExit();

        void showPushToggleStatus(boolean on);
    }
}
