/*
 * Builds confirmation AlertDialogs for an activity from a message resource and shows them through
 * VdsAgent.showDialog. The delete and check dialogs send both buttons to the one caller listener,
 * while the exit dialog wires cancel to CancelClickListener and confirm to ExitClickListener built
 * with the activity.
 */
package com.evvarel.meiya.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.meiya.R;

public class InquiryDialogUtil extends Dialog {

    public InquiryDialogUtil(Context context, int theme) {
        super(context, theme);
    }


    public InquiryDialogUtil(Context context) {
        super(context);
    }

    //删除信息弹出框
    public static void showDeleteDialog(Activity activity, int msgResId, DialogInterface.OnClickListener listener) {
        // The cancel text sits on the positive button and the confirm text on the negative one, so
        // the listener must read which: BUTTON_POSITIVE means cancel and BUTTON_NEGATIVE means
        // delete.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msgResId)
                .setPositiveButton(R.string.cancel, listener)
                .setNegativeButton(R.string.ok_del, listener).create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    //选择性信息弹出框
    public static void showCheckDialog(Activity activity, int msgResId, DialogInterface.OnClickListener listener){
        // Same button layout as the delete dialog: BUTTON_POSITIVE is cancel and BUTTON_NEGATIVE
        // is OK.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msgResId)
                .setPositiveButton(R.string.cancel, listener)
                .setNegativeButton(R.string.ok,listener).create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }
    /**
     * 显示退出对话框
     */
    public static void showExitDialog(Activity activity, int msgResId) {

        // Only the negative button's listener gets the activity.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msgResId)
                .setPositiveButton(R.string.cancel, new CancelClickListener())
                .setNegativeButton(R.string.ok, new ExitClickListener(activity)).create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }

    }

}
