package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's "复制链接" (copy the link) button: closes the sheet and tells its listener.
 */
final class CopyLinkListener implements View.OnClickListener {
    private final ShareDialog dialog;

    CopyLinkListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.clickCopyLink();
        }
    }
}
