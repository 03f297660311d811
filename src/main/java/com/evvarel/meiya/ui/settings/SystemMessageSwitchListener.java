package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The switch for system messages: saved on the server as the user's setting.
 */
final class SystemMessageSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    SystemMessageSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        fragment.updatePushConfig(UserConfiguration.TYPE_PUSH_SYSTEM, isOn, fragment.tiSystemMessage);
    }
}
