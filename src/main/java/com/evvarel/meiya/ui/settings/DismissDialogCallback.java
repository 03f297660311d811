package com.evvarel.meiya.ui.settings;

import android.app.Dialog;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The end of clearing the cache (on the main thread): the progress goes, the size is shown again.
 */
final class DismissDialogCallback implements Runnable {
    private final SettingsFragment fragment;
    private final Dialog dialog;

    DismissDialogCallback(SettingsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        fragment.isClearingCache = false;
        ToastUtils.showToast("清除成功");
        if (fragment.getActivity() != null) {
            fragment.updateFileCache();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
