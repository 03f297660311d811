/*
 * Builds its whole view in code in onCreate: a vertical layout of a title, a container holding the
 * message or an inflated layout, and two equal-width buttons. Setters store their values in fields
 * and call refresh, which copies them into the views. Before onCreate the views do not exist and
 * refresh returns early. onCreate ends with its own refresh, so values set before showing are
 * still applied.
 */
package com.evvarel.meiya.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The program's alert: a title, a message or a content layout, and up to two buttons. A button
 * click dismisses the dialog unless setDismissOnClickButton(false) was called.
 */
public class MyAlertDialog extends Dialog {
    protected TextView tvTitle;
    protected TextView tvMessage;
    protected FrameLayout contentContainer;
    protected Button btnPositive;
    protected Button btnNegative;

    private CharSequence title;
    private CharSequence message;
    private String positiveText;
    private String negativeText;
    private boolean dismissOnClickButton = true;
    private boolean negativeHidden;
    private int contentLayoutId;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MyAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16dp converted to pixels; for example, density 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvMessage = new TextView(context);
        contentContainer = new FrameLayout(context);
        contentContainer.addView(tvMessage);
        // A layout set before onCreate was only stored; it is inflated here and replaces the
        // message view just added.
        if (contentLayoutId != 0) {
            setContentLayout(contentLayoutId);
        }
        LinearLayout buttons = new LinearLayout(context);
        btnNegative = new Button(context);
        btnPositive = new Button(context);
        // A width of 0 with weight 1 on each button splits the row evenly, with the negative
        // button on the left.
        buttons.addView(btnNegative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPositive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tvTitle);
        root.addView(contentContainer);
        root.addView(buttons);
        setContentView(root);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flag is read, so a listener that calls
                // setDismissOnClickButton(false) keeps the dialog open on this same click.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                if (dismissOnClickButton) {
                    dismiss();
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                if (dismissOnClickButton) {
                    dismiss();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        // All views are created together in onCreate before refresh runs there, so checking
        // tvTitle alone tells whether the views exist.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        // A null label falls back to the platform's OK or Cancel string; an empty string shows a
        // blank button.
        btnPositive.setText(positiveText == null ? getContext().getString(android.R.string.ok) : positiveText);
        btnNegative.setText(negativeText == null ? getContext().getString(android.R.string.cancel) : negativeText);
        // negativeHidden is only ever set to true, so once the button is hidden nothing in this
        // class shows it again.
        btnNegative.setVisibility(negativeHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the message with the given layout.
     */
    public void setContentLayout(int layoutId) {
        contentLayoutId = layoutId;
        // Before onCreate the id is only stored; onCreate inflates it.
        if (contentContainer == null) {
            return;
        }
        // This also removes tvMessage. Later messages are still stored and set on it, but it is no
        // longer in the layout.
        contentContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    /** Shows the title bar of the dialog (it hides itself while the title is empty). */
    public void showTitle() {
        // This changes only the view; the next refresh from any setter hides the title again while
        // it is empty.
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        refresh();
    }

    public void setPositiveText(String text) {
        positiveText = text;
        refresh();
    }

    public void setNegativeText(String text) {
        negativeText = text;
        refresh();
    }

    public void hideNegativeButton() {
        negativeHidden = true;
        refresh();
    }

    public void setDismissOnClickButton(boolean dismiss) {
        // Read at click time, so changing it after the dialog is shown takes effect on the next
        // click.
        dismissOnClickButton = dismiss;
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        // Called before the dismiss check; null leaves only the dismiss behaviour.
        positiveListener = listener;
    }

    public void setNegativeOnClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }
}
