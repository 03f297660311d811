package com.evvarel.meiya.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The video screen's alerts: a titled message with one button, and a two-button dialog built for
 * later showing. A null listener just closes the dialog.
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public Dialog showAlert(String title, String message, String button, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A message with a left (negative) and a right (positive) button; not shown yet. */
    public Dialog createDialog(String message, String negative, DialogInterface.OnClickListener negativeListener,
                               String positive, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
    }
}
