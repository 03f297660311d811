/*
 * Asks in a dialog before logging out; only the confirm button calls the fragment's onClickLogout.
 */
package com.evvarel.meiya.ui.settings;

import android.content.DialogInterface;
import android.view.View;

/**
 * The logout button: asks first, then logs out.
 */
final class LogoutClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Cancel is given no listener, so choosing it never reaches onClickLogout.
        fragment.mMeiyaDialogHelper.showDialog("是否退出登录?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.onClickLogout();
            }
        }, "取消", null);
    }
}
