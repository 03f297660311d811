package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The switch for new comments: saved on the server as the user's setting.
 */
final class NewCommentSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    NewCommentSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        fragment.updatePushConfig(UserConfiguration.TYPE_PUSH_COMMENT, isOn, fragment.tiNewComment);
    }
}
