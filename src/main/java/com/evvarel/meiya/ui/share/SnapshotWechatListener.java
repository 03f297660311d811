package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's the snapshot to a WeChat chat button: closes the sheet and tells its listener.
 */
final class SnapshotWechatListener implements View.OnClickListener {
    private final ShareDialog dialog;

    SnapshotWechatListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickSnapShotWechat();
        }
    }
}
