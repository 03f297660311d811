package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "删除" (delete) button: closes the sheet and tells its listener.
 */
final class DeleteClickListener implements View.OnClickListener {
    private final ShareDialog dialog;

    DeleteClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickDelete();
        }
    }
}
