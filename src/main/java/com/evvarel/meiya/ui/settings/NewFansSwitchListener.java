package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The switch for new fans: saved on the server as the user's setting.
 */
final class NewFansSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    NewFansSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        fragment.updatePushConfig(UserConfiguration.TYPE_PUSH_NEW_FANS, isOn, fragment.tiNewFans);
    }
}
