package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.cmpts.user.UserManager;

/**
 * The last step of logout: the account and the share sign-ins are forgotten.
 */
final class LoginInfoClearRunnable implements Runnable {
    private final SettingsFragment fragment;

    LoginInfoClearRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserManager.getInstance().logout();
        BindAccountProcess.clearShareSessions();
    }
}
