package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The switch for the danmu (comments over live video): saved on the server as the user's setting.
 */
final class DanmuSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    DanmuSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        fragment.updatePushConfig(UserConfiguration.TYPE_DANMU_ENABLE, isOn, fragment.tiDanmuShow);
    }
}
