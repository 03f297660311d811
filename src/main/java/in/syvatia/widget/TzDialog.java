package in.syvatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class TzDialog extends Dialog {


    /**
     * Style resource for the dialog animation, defaulting to the fade style; protected so
     * subclasses can replace it.
     */
    protected int animResId =  R.style.Animations_Dialog_Fade;

    public TzDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public TzDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public TzDialog(Context context) {
        // Delegates to the themed constructor with CustomTheme_Dialog, so init runs once through
        // that path.
        this(context, R.style.CustomTheme_Dialog);
    }

    /**
     * Runs after the Dialog superclass constructor in every constructor path.
     */
    private void init() {

    }
}
