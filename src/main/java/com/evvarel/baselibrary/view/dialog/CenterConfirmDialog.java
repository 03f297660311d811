/*
 * A centered confirm dialog whose texts, listeners and button visibility can be set before or
 * after it is created. Each setter stores its value in a field and also updates the view when it
 * is bound. onCreate inflates the layout, binds views and listeners, then applyState replays the
 * stored values, including hide requests made earlier. Each button click can dismiss first and
 * then calls its own listener.
 */
package com.evvarel.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

/**
 * 自定义 Confirm Dialog
 */
public class CenterConfirmDialog extends Dialog {

    /**
     * Takes an explicit theme resource; the one-argument constructor passes the default dialog
     * theme.
     */
    public CenterConfirmDialog(Context context, int resId) {
        super(context, resId);
    }

    public CenterConfirmDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    private TextView titleView;
    private TextView tipView;
    private TextView confirmView;
    private TextView cancelView;
    private View confirmDivider;
    private View cancelDivider;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private String title;
    private String tip;
    private String confirmText;
    private String cancelText;

    /**
     * Set only when a hide call comes before the views exist, and read by applyState after
     * onCreate.
     */
    private boolean pendingHideConfirm;
    private boolean pendingHideCancel;

    /**
     * Read by both button handlers; when true, the dialog is dismissed before the listener runs.
     */
    private boolean dismissOnClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_center);
        // Set after setContentView, so the window takes the full screen width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Views must be bound before the listeners and stored state are applied, because both
        // dereference them.
        bindViews();
        bindListeners();
        applyState();

    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_centerDialog_title);
        tipView = (TextView) findViewById(R.id.tv_centerDialog_tip);
        confirmView = (TextView) findViewById(R.id.tv_centerDialog_confirm);
        cancelView = (TextView) findViewById(R.id.tv_centerDialog_cancel);
        confirmDivider = findViewById(R.id.viewLine_centerDialog_confirm);
        cancelDivider = findViewById(R.id.viewLine_centerDialog_cancel);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // dismiss is requested before the listener, so the listener runs once the dialog
                // is already closing.
                if (dismissOnClick) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dismissOnClick) {
                    dismiss();
                }
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * An empty title hides the title view; an empty tip, confirm or cancel text leaves the
     * layout's default text in place. Deferred hide requests are replayed last.
     */
    private void applyState() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // Once hidden here, a later setTitleText only changes the text and does not make the
            // title visible again.
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (pendingHideConfirm) {
            hideConfirmButton();
        }
        if (pendingHideCancel) {
            hideCancelButton();
        }
    }

    /**
     * When called after onCreate, even null or empty text is written straight to the view instead
     * of hiding it.
     */
    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTipText(String tip) {
        this.tip = tip;
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmView != null) {
            confirmView.setText(confirmText);
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    /**
     * Both the button and its divider must be bound to hide them now; otherwise the request is
     * recorded for applyState.
     */
    public void hideConfirmButton() {
        if (confirmView != null && confirmDivider != null) {
            confirmView.setVisibility(View.GONE);
            confirmDivider.setVisibility(View.GONE);
        } else {
            pendingHideConfirm = true;
        }
    }

    /**
     * Mirrors hideConfirmButton for the cancel button and its divider.
     */
    public void hideCancelButton() {
        if (cancelView != null && cancelDivider != null) {
            cancelView.setVisibility(View.GONE);
            cancelDivider.setVisibility(View.GONE);
        } else {
            pendingHideCancel = true;
        }
    }
}
