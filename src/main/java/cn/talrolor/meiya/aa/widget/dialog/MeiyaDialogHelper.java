/*
 * Creates, configures and shows a MyAlertDialog in one call, and returns it so the caller can
 * dismiss it later. Every showDialog overload ends up in the six-argument version.
 */
package cn.talrolor.meiya.aa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * DialogHelper
 */
public class MeiyaDialogHelper {
    protected Context context;

    public MeiyaDialogHelper(Context context) {
        this.context = context;
    }

    public Dialog showDialog(String title, String msg, String positive, View.OnClickListener positiveListener){
        return showDialog(title, msg, positive, positiveListener, null, null);
    }

    /**
     * A null button label hides that button. A null title leaves the title hidden. The setters run
     * before show, so MyAlertDialog stores the values as pending and applies them once its views
     * exist.
     */
    public Dialog showDialog(String title, String msg, String positive, View.OnClickListener positiveListener, String nagative, View.OnClickListener negativeListener){
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        if (positive != null) {
            dialog.setPositiveText(positive);
            dialog.setPositiveListener(positiveListener);
        } else {
            dialog.hidePositiveButton();
        }
        if (nagative != null) {
            dialog.setNegativeText(nagative);
            dialog.setNegativeListener(negativeListener);
        } else {
            dialog.hideNegativeButton();
        }
        dialog.show();
        return dialog;
    }

    public Dialog showDialog(String msg, String positive, View.OnClickListener positiveListener, String nagative, View.OnClickListener negativeListener) {
        return showDialog(null, msg, positive, positiveListener, nagative, negativeListener);
    }
}
