/*
 * Shows a centered progress dialog that dims what is behind it, built from the progress_hud layout
 * with an optional message line. showProgressHud builds, configures and shows the dialog in one
 * call, then returns it so the caller can dismiss it. The spinner animation is not started there;
 * it starts later in onWindowFocusChanged, once the window is showing and the layout's views
 * exist.
 */
package com.evvarel.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.baselibrary.R;

public class ProgressHudDialog extends Dialog {

    public ProgressHudDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, whether focus is gained or lost. It needs the content
        // view set in showProgressHud to hold spinnerImageView with an AnimationDrawable
        // background; otherwise the cast or the null view throws.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public static ProgressHudDialog showProgressHud(Context context, CharSequence message,
                                                    boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHudDialog dialog = new ProgressHudDialog(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);
        // A null or empty message hides the message view with GONE, so it takes no space, instead
        // of showing blank text.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // getAttributes returns the window's own params object, so this gravity is part of lp
        // below. setAttributes then applies it together with the 0.2 dim amount.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        // dimAmount only darkens the content behind while FLAG_DIM_BEHIND is set.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();

        return dialog;
    }
}
