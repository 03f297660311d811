/*
 * Shows a cancelable dialog in the dialog theme with the add-address layout. The listener
 * constructor chains through the theme constructor, which sets the content view first, so the
 * cancel and address views exist when the one listener is attached. That listener must tell the
 * two views apart by the clicked view.
 */
package com.evvarel.beauty.ui.trials.address;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class AddAddressDialog extends Dialog {

    public AddAddressDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    public AddAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        inflateContent();
    }

    public void inflateContent() {
        setContentView(R.layout.dialog_add_address);
    }

    public AddAddressDialog(Context context, View.OnClickListener onClickListener) {
        this(context);
        setCancelable(true);
        TextView tvCancelSure = (TextView) findViewById(R.id.cancelSure);
        TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCancelSure.setOnClickListener(onClickListener);
        tvAddress.setOnClickListener(onClickListener);
    }
}
