/*
 * Dialog button listener that only dismisses the dialog, whichever button index it receives.
 */
package com.evvarel.meiya.utils;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
