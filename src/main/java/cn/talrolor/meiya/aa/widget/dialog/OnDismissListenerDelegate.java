/*
 * A dismiss listener that forwards each dismissal to a replaceable target, so the target can be
 * changed or cleared after registration. With no target set, dismissals are ignored.
 */
package cn.talrolor.meiya.aa.widget.dialog;

import android.content.DialogInterface;

/**
 * OnDismissListenerDelegate
 */
public class OnDismissListenerDelegate implements DialogInterface.OnDismissListener {
    DialogInterface.OnDismissListener delegate;
    public void setDismissListener(DialogInterface.OnDismissListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onDismiss(dialog);
        }
    }
}
