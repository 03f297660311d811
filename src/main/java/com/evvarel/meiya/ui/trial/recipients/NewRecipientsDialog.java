/*
 * Dialog that shows the dialog_add_address layout and, in its listener constructor, hands both of
 * its buttons one caller-supplied click listener.
 */
package com.evvarel.meiya.ui.trial.recipients;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;

import in.syvatia.widget.TzDialog;

public class NewRecipientsDialog extends TzDialog {

    public NewRecipientsDialog(Context context) {
        super(context);
        init();
    }

    public NewRecipientsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public NewRecipientsDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void init()
    {
        // Each constructor calls this first, so the views looked up by the listener constructor
        // exist.
        setContentView(R.layout.dialog_add_address);
    }

    public NewRecipientsDialog(Context context, View.OnClickListener listener) {
        super(context);
        init();
        setCancelable(true);

        TextView cancelSure=(TextView)findViewById(R.id.cancelSure);
        TextView sureAdd=(TextView)findViewById(R.id.tvAddress);

        // The cancelSure and tvAddress views share the listener, which has to tell them apart by
        // the clicked view.
        cancelSure.setOnClickListener(listener);
        sureAdd.setOnClickListener(listener);
    }
}
