/*
 * On confirming the unbind dialog, closes it and asks BindAccountProcess to unbind this listener's
 * service.
 */
package com.evvarel.meiya.ui.settings;

import android.content.DialogInterface;

/**
 * "解除" on the unbind question: unbinds the account of that service.
 */
final class UnbindConfirmListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    /**
     * The service id fixed when the dialog was built: 0, 1 or 2, as used by the three bind
     * buttons.
     */
    private final int serviceId;

    UnbindConfirmListener(SettingsFragment fragment, int serviceId) {
        this.fragment = fragment;
        this.serviceId = serviceId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.mBindAccountProcess.unbindAccount(serviceId, fragment.mBindAccountCallBack);
    }
}
