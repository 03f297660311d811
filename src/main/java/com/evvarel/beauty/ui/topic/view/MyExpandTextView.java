/*
 * Vertical layout that shows a text block clipped to a configurable number of lines with an
 * ellipsis, plus a toggle label that opens it in full or clips it again. The constructors read the
 * attributes, the two children are found after inflation, and setText applies the clipping, then
 * checks the laid-out text once to decide whether the toggle is needed. expanded is true while the
 * text is clipped.
 */
package com.evvarel.beauty.ui.topic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.AppResources;
import com.evvarel.meiya.R;

public class MyExpandTextView extends LinearLayout implements View.OnClickListener {


    protected TextView contentText;
    protected TextView toggleView;

    private Drawable expandIcon;
    private Drawable collapseIcon;

    private int collapsedLines;

    private boolean expanded = true;

    /**
     * Unlike the other constructors this one reads no attributes, so collapsedLines stays 0 and
     * both icons stay null.
     */
    public MyExpandTextView(Context context) {
        super(context);
    }

    public MyExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MyExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Attribute 0 is the clipped line count, default 8; attributes 3 and 4 are the two icons.
     * Fallback icons get bounds from their minimum size because setCompoundDrawables needs bounds
     * to draw. The view starts GONE until setText gets non-empty text.
     */
    private void initAttributes(AttributeSet attrs) {
        int[] styleable = AppResources.ExpandableTextViewStyleable.ExpandableTextView;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, styleable);
        collapsedLines = attributes.getInt(0, 8);
        expandIcon = attributes.getDrawable(3);
        collapseIcon = attributes.getDrawable(4);
        if (expandIcon == null) {
            expandIcon = loadDrawable(getContext(), R.mipmap.ic_expand_more_black);
            expandIcon.setBounds(0, 0, expandIcon.getMinimumWidth(), expandIcon.getMinimumHeight());
        }
        if (collapseIcon == null) {
            collapseIcon = loadDrawable(getContext(), R.mipmap.ic_expand_less_black);
            collapseIcon.setBounds(0, 0, collapseIcon.getMinimumWidth(), collapseIcon.getMinimumHeight());
        }
        attributes.recycle();
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The inflated layout must contain expandable_text and expand_collapse; the toggle's icon and
     * label follow the current expanded state.
     */
    private void bindViews() {
        contentText = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        toggleView.setCompoundDrawables(null, null, expanded ? expandIcon : collapseIcon, null);
        toggleView.setText(expanded ? "查看全部" : "收起");
        toggleView.setOnClickListener(this);
    }

    /**
     * Clipping is reapplied only while expanded is true, so after the user opens the full text,
     * new text stays unclipped; empty text hides the whole view.
     */
    public void setText(CharSequence text) {
        if (expanded) {
            contentText.setMaxLines(collapsedLines);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // Line and ellipsis counts exist only after layout, so a one-shot listener checks them.
        // With collapsedLines 8, a 12-line text lays out as 8 lines with an ellipsis on the last
        // one, so truncated is true and the toggle shows.
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Text whose line count does not exceed collapsedLines and is not cut short needs no
                // toggle.
                Layout layout = contentText.getLayout();
                boolean truncated = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                if (contentText.getLineCount() <= collapsedLines && !truncated) {
                    toggleView.setVisibility(GONE);
                } else {
                    toggleView.setVisibility(VISIBLE);
                }
                // removeOnGlobalLayoutListener exists from API 16; older releases use the older
                // method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * The theme-aware getDrawable overload needs API 21; earlier releases use the single-argument
     * form.
     */
    @TargetApi(21)
    private static Drawable loadDrawable(Context context, int redId) {
        return isLollipop() ? context.getResources().getDrawable(redId, context.getTheme())
                : context.getResources().getDrawable(redId);
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are ignored while the toggle is hidden. An accepted click flips expanded and
        // swaps the icon and label; clipping restores the collapsedLines limit and END ellipsis,
        // while opening lifts the limit to Integer.MAX_VALUE.
        if (toggleView.getVisibility() == VISIBLE) {
            expanded = !expanded;
            toggleView.setCompoundDrawables(null, null, expanded ? expandIcon : collapseIcon, null);
            toggleView.setText(expanded ? "查看全部" : "收起");
            if (expanded) {
                contentText.setMaxLines(collapsedLines);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                contentText.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }
}
