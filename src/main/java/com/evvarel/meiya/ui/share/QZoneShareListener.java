package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "QQ空间" (QZone) button: closes the sheet and tells its listener.
 */
final class QZoneShareListener implements View.OnClickListener {
    private final ShareDialog dialog;

    QZoneShareListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickShareQZone();
        }
    }
}
