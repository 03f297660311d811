/*
 * Wraps AlertDialog and ProgressDialog creation for one Context. Several overloads and aliases all
 * lead to two builders: one that takes DialogInterface listeners, and one that takes yes/no
 * listeners and passes them a small wrapper. A single progress dialog reference is kept, so
 * dismissProgress can close what buildProgress opened. When a button label is null, that button is
 * left out.
 */
package com.evvarel.meiya.view.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Builds the app's dialogs: alerts with one or two buttons, and progress dialogs. The show and
 * build methods show the dialog at once; the create methods leave showing to the caller.
 */
public class MeiyaDialogHelper {

    /** The dialog handed to the yes/no listeners. */
    public static class Dialog {
        /**
         * The platform dialog this wrapper closes and exposes.
         */
        private final android.app.Dialog mDialog;

        Dialog(android.app.Dialog dialog) {
            mDialog = dialog;
        }

        public void dismiss() {
            mDialog.dismiss();
        }

        public android.app.Dialog getDialog() {
            return mDialog;
        }
    }

    public interface OnYesClickListener {
        void onYesClicked(Dialog dialog);
    }

    public interface OnNoClickListener {
        void onNoClicked(Dialog dialog);
    }

    private final Context mContext;
    /**
     * Holds only the latest dialog from buildProgress; a second call replaces the reference
     * without closing the first, so dismissProgress then reaches only the second.
     */
    private android.app.Dialog mProgress;

    public MeiyaDialogHelper(Context context) {
        mContext = context;
    }

    // ---- progress ----

    public android.app.Dialog createMeiyaProgressDialog() {
        // A progress dialog with an empty message, not shown.
        return createDialog("");
    }

    public android.app.Dialog createDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(message);
        // Only a touch outside is turned off here; other ways of cancelling keep the platform
        // defaults.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public android.app.Dialog buildProgress(String message) {
        android.app.Dialog dialog = createDialog(message);
        dialog.show();
        // Stored so that dismissProgress can close it later.
        mProgress = dialog;
        return dialog;
    }

    /** Takes down the last progress dialog shown by this helper. */
    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a second dismissProgress does
        // nothing.
        mProgress = null;
    }

    public android.app.Dialog showLoadingDialog(String message) {
        return buildProgress(message);
    }

    public android.app.Dialog showProgressDialog(String message) {
        return buildProgress(message);
    }

    // ---- alerts with DialogInterface listeners ----

    public android.app.Dialog createDialog(String message, String positive,
                                           DialogInterface.OnClickListener positiveListener,
                                           String negative, DialogInterface.OnClickListener negativeListener) {
        // The arguments come in positive first and are passed on negative first, in the order of
        // the six-argument overload, with no title.
        return createDialog(null, message, negative, negativeListener, positive, positiveListener);
    }

    public android.app.Dialog createDialog(String title, String message, String negative,
                                           DialogInterface.OnClickListener negativeListener, String positive,
                                           DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null label leaves the button out entirely; an empty string still adds a button with no
        // text.
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.create();
    }

    public android.app.Dialog showDialog(String message, String positive,
                                         DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        // Goes through the positive-first overload, so the arguments keep their order here.
        android.app.Dialog dialog = createDialog(message, positive, positiveListener, negative, negativeListener);
        dialog.show();
        return dialog;
    }

    /** A titled dialog with a positive and a negative button, shown at once. */
    public android.app.Dialog showDialog(String title, String message, String positive,
                                         DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        // The labels are reordered to negative first for createDialog.
        android.app.Dialog dialog = createDialog(title, message, negative, negativeListener, positive, positiveListener);
        dialog.show();
        return dialog;
    }

    /** A question with a cancelling (negative) and a confirming (positive) button, shown at once. */
    public android.app.Dialog createConfirmDialog(String message, String negative,
                                                  DialogInterface.OnClickListener negativeListener, String positive,
                                                  DialogInterface.OnClickListener positiveListener) {
        // The dialog comes back already showing, so callers should not show it again.
        android.app.Dialog dialog = createDialog(null, message, negative, negativeListener, positive, positiveListener);
        dialog.show();
        return dialog;
    }

    public android.app.Dialog showAlertDialog(String message, String positive,
                                              DialogInterface.OnClickListener positiveListener,
                                              String negative, DialogInterface.OnClickListener negativeListener) {
        // Same as showDialog with the same argument order.
        return showDialog(message, positive, positiveListener, negative, negativeListener);
    }

    public android.app.Dialog showConfirmDialog(String message, String positive,
                                                DialogInterface.OnClickListener positiveListener,
                                                String negative, DialogInterface.OnClickListener negativeListener) {
        // Also the same as showDialog; the confirm name adds no behaviour.
        return showDialog(message, positive, positiveListener, negative, negativeListener);
    }

    // ---- alerts with yes/no listeners ----

    public Dialog show(String message, String yes, OnYesClickListener yesListener) {
        // Only a yes button appears, because the null "no" label leaves the negative button out.
        return show(null, message, null, null, yes, yesListener);
    }

    public Dialog show(String title, String message, String yes, OnYesClickListener yesListener) {
        return show(title, message, null, null, yes, yesListener);
    }

    /**
     * This overload and the next differ only in listener types, so a call with null for both
     * listeners needs a cast to choose one.
     */
    public Dialog show(String message, String yes, OnYesClickListener yesListener, String no,
                       OnNoClickListener noListener) {
        return show(null, message, no, noListener, yes, yesListener);
    }

    public Dialog show(String message, String no, OnNoClickListener noListener, String yes,
                       OnYesClickListener yesListener) {
        return show(null, message, no, noListener, yes, yesListener);
    }

    public Dialog show(String title, String message, String no, final OnNoClickListener noListener,
                       String yes, final OnYesClickListener yesListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A one-element array lets the anonymous listeners, which can only capture effectively
        // final values, reach the wrapper that is created after them.
        final Dialog[] holder = new Dialog[1];
        if (yes != null) {
            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // After this listener returns, the platform closes the dialog itself, so the
                    // yes listener does not have to call dismiss.
                    if (yesListener != null) {
                        yesListener.onYesClicked(holder[0]);
                    }
                }
            });
        }
        if (no != null) {
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (noListener != null) {
                        noListener.onNoClicked(holder[0]);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Filled in before show, so no click can find the holder empty.
        holder[0] = new Dialog(dialog);
        dialog.show();
        return holder[0];
    }
}
