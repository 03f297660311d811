/*
 * Defines the two sides of the push-settings screen: the presenter takes switch changes and load
 * requests, and the view shows the main switch, single-type states, or turns everything off.
 */
package com.evvarel.beauty.ui.me.settings.push;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;
import com.evvarel.beauty.data.model.PushConfig;

public interface PushContract {
    interface View extends BaseView<Presenter> {

        void showMainStatus(boolean isOn);

        void showItemStatus(PushConfig pushConfig);

        void closeAllToggle();


    }

    interface Presenter extends ViewLifecycle {
        void setMainSwitch(boolean isOn);

        void loadConfigs();

        void updateConfig(PushConfig pushConfig, boolean isOn);

    }
}
