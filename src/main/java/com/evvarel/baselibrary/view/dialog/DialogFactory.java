/*
 * Convenience methods that create, configure and show the dialog classes for one stored context.
 * The alert and center variants turn an empty button text into a hidden button, and otherwise set
 * both the text and the listener. The loading variants delegate to
 * ProgressHudDialog.showProgressHud.
 */
package com.evvarel.baselibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class DialogFactory {

    private Context context;

    public DialogFactory(Context context) {
        this.context = context;
    }

    /**
     * The cancel text is null, so the resulting alert shows only the OK button.
     */
    public Dialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener) {
        return showAlertDialog(title, message, okText, okListener, null, null);
    }

    public Dialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener,
                                  String cancelText, View.OnClickListener cancelListener) {
        ConfirmDialog progressHudDialog = new  ConfirmDialog(context);

        // When the context is an Activity that is finishing, the dialog is returned unconfigured
        // and never shown, so callers still get a non-null object.
        if (Activity.class.isInstance(context)) {
            if (((Activity) context).isFinishing() || context == null) {
                return progressHudDialog;
            }
        }

        // These calls run before show, so ConfirmDialog keeps the values as pending state until
        // onCreate applies them.
        progressHudDialog.setTitleText(title);

        progressHudDialog.setMessage(message);

        // An empty OK text hides the OK button; if the cancel text is also empty, both buttons end
        // up hidden.
        if (!TextUtils.isEmpty(okText)) {
            progressHudDialog.setOkText(okText);
            progressHudDialog.setOkListener(okListener);
        } else {
            progressHudDialog.hideOkButton();
        }

        if (!TextUtils.isEmpty(cancelText)) {
            progressHudDialog.setCancelText(cancelText);
            progressHudDialog.setCancelListener(cancelListener);
        } else {
            progressHudDialog.hideCancelButton();
        }

        progressHudDialog.show();

        return progressHudDialog;
    }

    /**
     * The title is null, so ConfirmDialog hides the title row and its divider.
     */
    public Dialog showAlertDialog(String message, String okText, View.OnClickListener okListener,
                                  String cancelText, View.OnClickListener cancelListener) {
        return showAlertDialog(null, message, okText, okListener, cancelText, cancelListener);
    }

    /**
     * Cancelable by default, with no cancel listener.
     */
    public Dialog showLoadingDialog(CharSequence message) {
        return showLoadingDialog(message, true);
    }

    public Dialog showLoadingDialog(CharSequence message, boolean cancelable) {
        return showLoadingDialog(message, cancelable, null);
    }

    /**
     * Any exception from showProgressHud is caught and null is returned, so callers must check the
     * result.
     */
    public Dialog showLoadingDialog(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        ProgressHudDialog dialog = null;
        try {
            dialog = ProgressHudDialog.showProgressHud(context, message, false, cancelable, listener);
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * The centered variant runs no finishing-Activity check; an empty title hides the title once
     * the dialog is created.
     */
    public Dialog showCenterDialog(String title, String message, String okText, View.OnClickListener okListener,
                                  String cancelText, View.OnClickListener cancelListener) {
        CenterConfirmDialog progressHudDialog = new  CenterConfirmDialog(context);

        progressHudDialog.setTitleText(title);

        progressHudDialog.setTipText(message);

        if (TextUtils.isEmpty(okText)) {
            progressHudDialog.hideConfirmButton();
        } else {
            progressHudDialog.setConfirmText(okText);
            progressHudDialog.setConfirmListener(okListener);
        }

        if (TextUtils.isEmpty(cancelText)) {
            progressHudDialog.hideCancelButton();
        } else {
            progressHudDialog.setCancelText(cancelText);
            progressHudDialog.setCancelListener(cancelListener);
        }

        progressHudDialog.show();

        return progressHudDialog;
    }
}
