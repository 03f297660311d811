/*
 * Builds bottom-anchored dialogs from inflated layouts and wires their text views to caller
 * listeners. Each dialog is shown only when the context is an Activity that is not finishing, and
 * it is returned either way. Most builders inflate a layout and pass it to createDialogWindow,
 * which creates the Dialog and sets its style, gravity, screen-wide minimum width, keyboard mode
 * and cancel rules before setting the content. createPublishStatusDialog repeats those steps
 * inline. Both paths cast the context to Activity to read the screen width, so callers must pass
 * an Activity.
 */
package cn.talrolor.meiya.aa.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.AppRouter;
import cn.talrolor.meiya.common.m.PublishStatus;

public class DialogUtil {

    /**
     * Both buttons call the same listener and autoDismiss is false, so the listener must tell the
     * buttons apart by view and dismiss the dialog itself.
     */
    public Dialog createSimpleDialog(Context context, int style, View.OnClickListener onClickListener) {
        return createButtonDialog(context, style, onClickListener, onClickListener, false);
    }

    /**
     * Same as createButtonDialog, but with a fixed style resource instead of one chosen by the
     * caller.
     */
    public Dialog createTwoButtonDialog(Context context, View.OnClickListener onPositive, View.OnClickListener onNegative, boolean autoDismiss) {
        return createButtonDialog(context, 2131296285, onPositive, onNegative, autoDismiss);
    }

    /**
     * Each button may dismiss the dialog first and then calls its own listener. A null listener is
     * skipped, so with autoDismiss false and null listeners a button does nothing.
     */
    public Dialog createButtonDialog(Context context, int style, final View.OnClickListener onPositive, final View.OnClickListener onNegative, final boolean autoDismiss) {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) li.inflate(
                2130903088, null);
        final Dialog dialog = createDialogWindow(context, style, layout,
                Gravity.BOTTOM, Gravity.LEFT);

        TextView tv_tv_update = (TextView) layout.findViewById(2131493083);
        TextView tv_cancel = (TextView) layout.findViewById(2131492973);

        tv_tv_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal runs before the callback, so it still happens if the callback throws.
                if (autoDismiss) {
                    dialog.dismiss();
                }
                if (onPositive != null) {
                    onPositive.onClick(v);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dialog.dismiss();
                }
                if (onNegative != null) {
                    onNegative.onClick(v);
                }
            }
        });
        // Showing is skipped for a finishing Activity; the dialog is still returned unshown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * All four options report to one listener, which must tell them apart by view id. Delete and
     * its separator are made visible only when hasReportDelete is true.
     */
    public Dialog createOptionDialog(Context context, int style, boolean hasReportDelete, View.OnClickListener clickListener) {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(
                2130903085, null);
        TextView tvPreview = (TextView) layout.findViewById(2131493073);
        TextView tvReport = (TextView) layout.findViewById(2131493074);
        TextView tvCopy = (TextView) layout.findViewById(2131493077);
        TextView tvDelete = (TextView) layout.findViewById(2131493075);
        tvDelete.setOnClickListener(clickListener);
        View viewSeparator = layout.findViewById(2131493076);
        // There is no else branch, so when hasReportDelete is false both views keep whatever
        // visibility the layout declares.
        if (hasReportDelete) {
            tvDelete.setVisibility(View.VISIBLE);
            viewSeparator.setVisibility(View.VISIBLE);
        }
        tvCopy.setOnClickListener(clickListener);
        tvPreview.setOnClickListener(clickListener);
        tvReport.setOnClickListener(clickListener);

        Dialog dialog = createDialogWindow(context, style, layout,
                Gravity.BOTTOM, Gravity.LEFT);

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows the inflated layout as it is, with no listeners attached.
     */
    public Dialog createEmptyDialog(Context context, int style) {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(
                2130903115, null);
        Dialog dialog = createDialogWindow(context, style,
                layout, Gravity.BOTTOM, Gravity.LEFT);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Takes a layout already inflated by the caller and returns an unshown dialog, leaving showing
     * to each builder. y_mode and x_mode are Gravity flags OR-ed together; every caller in this
     * class passes BOTTOM and LEFT.
     */
    public Dialog createDialogWindow(Context context, int style,
                                      LinearLayout layout, int y_mode, int x_mode) {

        Dialog dialog = new Dialog(context, style);
        // The cast requires an Activity; any other Context throws ClassCastException here, before
        // the callers' isFinishing checks are reached.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams Params = window.getAttributes();

        Params.gravity = y_mode | x_mode;
        Params.x = width;
        Params.y = 0;
        // A minimum width equal to the display width makes the content span the screen, even
        // though it was inflated without a parent.
        layout.setMinimumWidth(width);
        // Reports the edited attributes to the dialog so they are applied to its window.
        dialog.onWindowAttributesChanged(Params);

        // Keeps the keyboard hidden when the dialog opens and resizes the window if the keyboard
        // does appear.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The later setCanceledOnTouchOutside(true) overrides this call, so the dialog can be
        // cancelled both by back and by a touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Builds the same bottom-anchored dialog as createDialogWindow, but inline. The again, delete
     * and cancel items share one listener, which must tell them apart by view id.
     */
    public Dialog createPublishStatusDialog(Context context, int style, View.OnClickListener listener, PublishStatus status) {
        int width = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                2130903089, null);
        TextView tvAgain = (TextView) layout.findViewById(2131493083);
        TextView tvDelete = (TextView) layout.findViewById(2131493084);
        TextView tvCancel = (TextView) layout.findViewById(2131493085);
        View viewSeparator = layout.findViewById(2131493059);
        tvAgain.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        // Both branches set visibility, so delete and its separator show only for a failed publish
        // and are hidden for every other status.
        if (status == PublishStatus.PublishStatusFail) {
            tvDelete.setVisibility(View.VISIBLE);
            viewSeparator.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
            viewSeparator.setVisibility(View.GONE);
        }
        Dialog dialog = new Dialog(context, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams Params = window.getAttributes();

        Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        Params.x = width;
        Params.y = 0;
        layout.setMinimumWidth(width);
        dialog.onWindowAttributesChanged(Params);

        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows at once, with no isFinishing check. The positive button hands the WeChat website to
     * AppRouter.openExternal; the negative button has no listener, so it only closes the dialog.
     */
    public static void showWeChatInstallPrompt(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("您尚未安装微信，请先安装。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AppRouter.getInstance().openExternal("http://weixin.qq.com/");
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * All four items report to clickListener, which tells them apart by view id.
     */
    public Dialog createFourChoiceDialog(Context context, int style, View.OnClickListener clickListener, View.OnClickListener exportClickListener, boolean hasAudio) {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(
                2130903108, null);
        TextView text1 = (TextView) layout.findViewById(2131493118);
        TextView text2 = (TextView) layout.findViewById(2131493119);
        TextView text3 = (TextView) layout.findViewById(2131493120);
        TextView text4 = (TextView) layout.findViewById(2131493121);

        text1.setOnClickListener(clickListener);
        text2.setOnClickListener(clickListener);
        text3.setOnClickListener(clickListener);
        text4.setOnClickListener(clickListener);

        Dialog dialog = createDialogWindow(context, style, layout,
                Gravity.BOTTOM, Gravity.LEFT);

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same shape as createFourChoiceDialog, with a different layout and item ids.
     */
    public Dialog createFourActionDialog(Context context, int style, View.OnClickListener clickListener, View.OnClickListener exportClickListener, boolean hasAudio) {
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(
                2130903105, null);
        TextView text1 = (TextView) layout.findViewById(2131493111);
        TextView text2 = (TextView) layout.findViewById(2131493112);
        TextView text3 = (TextView) layout.findViewById(2131493113);
        TextView text4 = (TextView) layout.findViewById(2131493114);

        text1.setOnClickListener(clickListener);
        text2.setOnClickListener(clickListener);
        text3.setOnClickListener(clickListener);
        text4.setOnClickListener(clickListener);

        Dialog dialog = createDialogWindow(context, style, layout,
                Gravity.BOTTOM, Gravity.LEFT);

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}
