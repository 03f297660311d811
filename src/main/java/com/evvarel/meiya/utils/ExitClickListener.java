/*
 * Dialog button listener that dismisses the dialog and then finishes the activity given at
 * construction, whichever button was pressed.
 */
package com.evvarel.meiya.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the activity.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
