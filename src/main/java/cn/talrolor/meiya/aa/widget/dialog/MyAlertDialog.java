/*
 * An alert dialog with an optional title, a message, a content area subclasses can fill, and up to
 * two buttons. Its views exist only after onCreate binds them. Until then, each setter and hide
 * method records its value in a pending field, which updateViews applies during onCreate; after
 * that, they act on the views directly. Each button dismisses the dialog first, unless
 * dismissOnClick is off, and then calls its listener if one is set.
 */
package cn.talrolor.meiya.aa.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.aa.R;
import in.syvatia.widget.TzDialog;

/**
 * Dialog
 */
public class MyAlertDialog extends TzDialog {
    protected LinearLayout contentContainer;
    protected Button positiveButton;
    protected Button negativeButton;
    protected TextView titleView;
    protected TextView messageView;
    protected View buttonDivider;
    protected View titleDivider;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    /**
     * Values set before onCreate. updateViews copies them in but skips any that are null or empty.
     */
    String pendingMessage, pendingTitle, pendingPositiveText, pendingNegativeText;
    /**
     * When true, a button tap closes the dialog before that button's listener runs.
     */
    boolean dismissOnClick = true;
    /**
     * Hide requests made before the buttons exist. They are applied once, in updateViews.
     */
    boolean hidePositive = false, hideNegative = false;

    public MyAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903112);
        // Makes the window fill the screen in both directions instead of wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The order matters: views must be found before listeners attach to them and before
        // pending values are copied in.
        bindViews();
        bindListeners();
        updateViews();
    }

    /**
     * Replaces the content container's children with the given layout. This only works after
     * onCreate, since the container is null until bindViews runs.
     */
    protected void inflateContent(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentContainer.removeAllViews();
        inflater.inflate(layoutId, contentContainer, true);
    }

    private void updateViews() {
        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        }

        if (hidePositive) {
            positiveButton.setVisibility(View.GONE);
        }

        // The divider sits between the two buttons, so it is removed whenever either button is
        // hidden.
        if (hidePositive || hideNegative) {
            buttonDivider.setVisibility(View.GONE);
        }

        // A null or empty title hides both the title and its divider. showTitle can make them
        // visible again.
        if (!TextUtils.isEmpty(pendingTitle)) {
            titleView.setText(pendingTitle);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        // Texts are applied only when non-empty, so an empty value leaves the layout's default
        // text in place.
        if (!TextUtils.isEmpty(pendingMessage)) {
            messageView.setText(pendingMessage);
        }

        if (!TextUtils.isEmpty(pendingPositiveText)) {
            positiveButton.setText(pendingPositiveText);
        }

        if (!TextUtils.isEmpty(pendingNegativeText)) {
            negativeButton.setText(pendingNegativeText);
        }
    }

    protected void showTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        contentContainer = (LinearLayout) findViewById(R.id.linearContent);
        positiveButton = (Button) findViewById(R.id.button1);
        negativeButton = (Button) findViewById(R.id.button2);
        buttonDivider = findViewById(R.id.button_divider);
        titleDivider = findViewById(R.id.title_divider_line);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs while the dialog is already closing.
                if (dismissOnClick) {
                    dismiss();
                }
                if (positiveListener != null)
                    positiveListener.onClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (dismissOnClick) {
                    dismiss();
                }
                if (negativeListener != null)
                    negativeListener.onClick(v);
            }
        });
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * Before onCreate this only records the request. Afterwards it hides the button immediately
     * and removes the divider only if the other button is already gone, whereas updateViews
     * removes it when either button is hidden.
     */
    public void hidePositiveButton() {
        if (positiveButton == null) {
            hidePositive = true;
        } else {
            positiveButton.setVisibility(View.GONE);
            if (negativeButton != null && buttonDivider != null) {
                if (negativeButton.getVisibility() == View.GONE) {
                    buttonDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideNegativeButton() {
        if (negativeButton == null) {
            hideNegative = true;
        } else {
            negativeButton.setVisibility(View.GONE);
            if (positiveButton != null && buttonDivider != null) {
                if (positiveButton.getVisibility() == View.GONE) {
                    buttonDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * After onCreate a null message clears the text. Before onCreate a null or empty message is
     * never applied.
     */
    public void setMessageText(String message) {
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

    public void setPositiveText(String btnPositive) {
        if (positiveButton != null) {
            positiveButton.setText(btnPositive);
        } else {
            pendingPositiveText = btnPositive;
        }
    }

    public void setNegativeText(String btnNegative) {
        if (negativeButton != null) {
            negativeButton.setText(btnNegative);
        } else {
            pendingNegativeText = btnNegative;
        }
    }
}
