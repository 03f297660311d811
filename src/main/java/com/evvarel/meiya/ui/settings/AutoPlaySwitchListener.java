/*
 * Writes each new auto-play switch state straight into the fragment's local settings preferences.
 */
package com.evvarel.meiya.ui.settings;

import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * The auto-play switch: kept in the settings preferences.
 */
final class AutoPlaySwitchListener implements ShSwitchView.OnSwitchStateChangeListener {
    private final SettingsFragment fragment;

    AutoPlaySwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        // This is saved locally, unlike the push switches, which go to the server.
        fragment.mSettingsPreference.setAutoPlay(isOn);
    }
}
