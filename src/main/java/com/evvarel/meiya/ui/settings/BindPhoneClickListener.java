package com.evvarel.meiya.ui.settings;

import android.view.View;

/**
 * The phone number's bind button: binds it when unbound, else offers to unbind it.
 */
final class BindPhoneClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    BindPhoneClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String bound = fragment.mUser == null ? null : fragment.mUser.phone;
        if (bound == null) {
            fragment.mBindAccountProcess.bindAccount(0, fragment.mBindAccountCallBack);
        } else {
            fragment.showUnBindDialog(0);
        }
    }
}
