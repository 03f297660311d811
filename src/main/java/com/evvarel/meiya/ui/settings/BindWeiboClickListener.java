package com.evvarel.meiya.ui.settings;

import android.view.View;

/**
 * The Weibo account's bind button: binds it when unbound, else offers to unbind it.
 */
final class BindWeiboClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    BindWeiboClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String bound = fragment.mUser == null ? null : fragment.mUser.weibo;
        if (bound == null) {
            fragment.mBindAccountProcess.bindAccount(1, fragment.mBindAccountCallBack);
        } else {
            fragment.showUnBindDialog(1);
        }
    }
}
