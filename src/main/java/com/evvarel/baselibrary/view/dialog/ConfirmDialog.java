/*
 * An alert-style dialog with a title, a message, a content area that can be replaced, and OK and
 * Cancel buttons. Each setter writes to its view when bound, and otherwise to a pending field that
 * applyState copies in after onCreate binds views and listeners. Hiding either button also hides
 * the divider between them, and an empty title hides both the title and its divider.
 */
package com.evvarel.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

public class ConfirmDialog extends Dialog {
    protected TextView titleView;   //标题
    protected TextView messageView; //信息内容

    protected Button okButton;          //确定
    protected Button cancelButton;      //取消

    protected LinearLayout contentLayout;
    protected View bottomDivider;
    protected View titleDivider;

    public ConfirmDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_alert);
        // Set after setContentView, so the window takes the full screen width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //绑定控件
        bindViews();
        //绑定控件事件
        bindListeners();

        // Runs last so that values set before creation override the layout's defaults.
        applyState();
    }

    /**
     * Replaces every child of the content area with the inflated layout; contentLayout is bound
     * only in onCreate, so this needs the dialog to be created first.
     */
    protected void setContentLayout(int layoutId) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        contentLayout.removeAllViews();
        factory.inflate(layoutId, contentLayout, true);
    }

    // 按钮点击监听
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;

    /**
     * Applies to both buttons, not only OK.
     */
    boolean dismissOnConfirm = true;
    /**
     * The pending fields are filled only when a setter runs before the views are bound; after
     * that, setters bypass them.
     */
    boolean pendingHideOk = false;  //是否隐藏按钮
    boolean pendingHideCancel = false;
    String pendingTitle;
    String pendingMessage;
    String pendingOkText;   //确认Text
    String pendingCancelText; //取消的Text

    private void applyState() {
        if (pendingHideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        if (pendingHideOk) {
            okButton.setVisibility(View.GONE);
        }
        // With either button gone, the divider between the two buttons has nothing to separate.
        if (pendingHideOk || pendingHideCancel) {
            bottomDivider.setVisibility(View.GONE);
        }

        // For example, setTitleText("") before show hides the title row, while the same call after
        // show leaves an empty title still visible.
        if (!TextUtils.isEmpty(pendingTitle)) {
            titleView.setText(pendingTitle);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        // An empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(pendingMessage)) {
            messageView.setText(pendingMessage);
        }

        if (!TextUtils.isEmpty(pendingOkText)) {
            okButton.setText(pendingOkText);
        }

        if (!TextUtils.isEmpty(pendingCancelText)) {
            cancelButton.setText(pendingCancelText);
        }
    }

    /**
     * Reverses the hiding that applyState does for an empty title; it requires the views to be
     * bound.
     */
    protected void showTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
    }


    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        bottomDivider = findViewById(R.id.vBottomButtonsDivider);
        titleDivider = findViewById(R.id.vTitleDivider);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both buttons dismiss before calling their listener when dismissOnConfirm is
                // true.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dismissOnConfirm) {
                    dismiss();
                }

                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Before onCreate the request is kept for applyState; afterwards the divider goes with the
     * button, as only one button remains.
     */
    public void hideOkButton() {
        if (okButton == null) {
            pendingHideOk = true;
        } else {
            okButton.setVisibility(View.GONE);
            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.GONE);//判断一选一，去掉分隔符
            }
        }
    }

    public void hideCancelButton() {
        if (cancelButton == null) {
            pendingHideCancel = true;
        } else {
            cancelButton.setVisibility(View.GONE);
            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before onCreate the message is only stored, and applyState skips it if empty; afterwards it
     * is written straight to the view, even when empty.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            pendingTitle = title;
        }
    }

    public void setOkText(String okText) {
        if (okButton != null) {
            okButton.setText(okText);
        } else {
            pendingOkText = okText;
        }
    }

    public void setCancelText(String cancelText) {
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        } else {
            pendingCancelText = cancelText;
        }
    }

}
