package com.evvarel.meiya.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the two-button confirmation dialogs of the meiya screens; a null listener just closes
 * the dialog.
 */
public class DialogBuilder {
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** A message with a left (negative) and a right (positive) button; not shown yet. */
    public Dialog createConfirmDialog(String message, String negative, DialogInterface.OnClickListener negativeListener,
                                      String positive, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
    }
}
