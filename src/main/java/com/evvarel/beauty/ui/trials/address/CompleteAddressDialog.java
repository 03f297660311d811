/*
 * Shows a cancelable dialog in the dialog theme with the complete-address layout. The content view
 * is set in the theme constructor before the listener constructor looks up the cancel and address
 * views. Both views share the given listener, so it must check which view was clicked.
 */
package com.evvarel.beauty.ui.trials.address;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class CompleteAddressDialog extends Dialog {

    public CompleteAddressDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    public CompleteAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        inflateContent();
    }

    public void inflateContent() {
        setContentView(R.layout.dialog_complete_address);
    }

    public CompleteAddressDialog(Context context, View.OnClickListener onClickListener) {
        this(context);
        setCancelable(true);
        TextView tvCancelSure = (TextView) findViewById(R.id.cancelSure);
        TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCancelSure.setOnClickListener(onClickListener);
        tvAddress.setOnClickListener(onClickListener);
    }
}
