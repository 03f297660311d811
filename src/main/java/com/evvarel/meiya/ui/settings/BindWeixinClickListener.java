package com.evvarel.meiya.ui.settings;

import android.view.View;

/**
 * The WeChat account's bind button: binds it when unbound, else offers to unbind it.
 */
final class BindWeixinClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    BindWeixinClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String bound = fragment.mUser == null ? null : fragment.mUser.weixin;
        if (bound == null) {
            fragment.mBindAccountProcess.bindAccount(2, fragment.mBindAccountCallBack);
        } else {
            fragment.showUnBindDialog(2);
        }
    }
}
