/*
 * Holds the dialog it was built for and only dismisses it; no download starts.
 */
package com.evvarel.meiya.cmpts.update;

import android.view.View;

/**
 * "Not now": closes the dialog.
 */
class UpdateNegativeListener implements View.OnClickListener {
    private final UpdateDialog dialog;

    UpdateNegativeListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
