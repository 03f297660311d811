package com.evvarel.meiya.cmpts.update;

import android.view.View;

/**
 * "Update now": starts downloading the new version, then closes the dialog (unless the update is
 * forced).
 */
class UpdatePositiveListener implements View.OnClickListener {
    private final UpdateDialog dialog;

    UpdatePositiveListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UpdateService.start(dialog.downloadUrl, dialog.appVersion, dialog.mContext);
        if (!dialog.isForceUpdate) {
            dialog.dismiss();
        }
    }
}
