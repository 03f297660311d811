package com.evvarel.meiya.ui.share;

import android.view.View;

/**
 * The share sheet's cancel button: closes the sheet.
 */
final class CancelClickListener implements View.OnClickListener {
    private final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
