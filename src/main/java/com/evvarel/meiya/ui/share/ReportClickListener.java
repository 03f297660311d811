package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "举报" (report) button: closes the sheet and tells its listener.
 */
final class ReportClickListener implements View.OnClickListener {
    private final ShareDialog dialog;

    ReportClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickReport();
        }
    }
}
