package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The switch for new likes: saved on the server as the user's setting.
 */
final class NewLikeSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    NewLikeSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        fragment.updatePushConfig(UserConfiguration.TYPE_PUSH_NEW_LIKE, isOn, fragment.tiNewLike);
    }
}
