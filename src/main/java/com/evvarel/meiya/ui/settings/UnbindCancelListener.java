/*
 * Closes the unbind confirmation dialog without unbinding anything when cancel is pressed.
 */
package com.evvarel.meiya.ui.settings;

import android.content.DialogInterface;

/**
 * "取消" on the unbind question.
 */
final class UnbindCancelListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;

    UnbindCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
