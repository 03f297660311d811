/*
 * Collapses long text to a trimmed preview that ends in an ellipsis and a clickable label, and
 * expands it to the full text followed by a second label. The overriding setText keeps the full
 * text and buffer type, and the private setText rebuilds what is shown from them, choosing
 * collapsed or expanded output by the readMore flag. In line mode, a layout listener measures
 * where the allowed lines end and stores it in lineEndIndex; in length mode, the cut point comes
 * from trimLength. The inner span toggles readMore and re-renders on click, unless an external
 * listener takes the click instead.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

public class ReadMoreTextView extends AppCompatTextView {

    /**
     * 表示没有使用行来控制Less文本的显示.
     */
    private static final int INVALID_END_INDEX = -1;
    /**
     * 默认行数，如果"trimMode"设为"TRIM_MODE_LINES".
     */
    private static final int DEFAULT_TRIM_LINES = 2;
    /**
     * 默认最大长度, 如果"trimMode"设为"TRIM_MODE_LENGTH".后面的内容将被裁剪，取而代之的是"view_more"
     */
    private static final int DEFAULT_TRIM_LENGTH = 240;
    /**
     * 收缩状态下截取文本后追加的省略号.
     */
    private static final String ELLIPSIZE = "... ";
    /**
     * 默认情况下,是否在展开状态下显示可点击的“展开文本”.
     */
    private static final boolean DEFAULT_SHOW_TRIM_EXPANDED_TEXT = true;

    /**
     * Values compared against trimMode, which the trimMode attribute and setTrimMode set as plain
     * ints.
     */
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;
    /**
     * text 是否处于收缩状态 默认为true;
     */
    private boolean readMore = true;
    /**
     * Full, untrimmed text from the last setText call; every rebuild slices this, so toggling
     * never loses content.
     */
    private CharSequence text;
    private TextView.BufferType bufferType;
    private boolean alwaysShowCollapsedText = false;
    /**
     * 裁剪文本最大长度(长度模式下使用)
     */
    private int trimLength;
    /**
     * 收缩状态下显示的文本
     */
    private CharSequence trimCollapsedText;
    /**
     * 扩展状态下显示的文本
     */
    private CharSequence trimExpandedText;
    /**
     * 显示的最大行数(行模式下使用)
     */
    private int trimLines;
    /**
     * 截取状态(缩小/展开)可点击按钮文本颜色
     */
    private int colorClickableText;
    /**
     * 显示可展开的文本
     */
    private boolean showTrimExpandedText;
    /**
     * 修剪模式
     */
    private int trimMode;
    /**
     * Character offset where the last allowed line ends, filled in after layout; it stays 0 until
     * then and is -1 when no trimming applies, and both leave the text untrimmed in line mode.
     */
    private int lineEndIndex;
    /**
     * One span instance shared across rebuilds and attached to whichever label was appended last.
     */
    private ReadMoreTextView.ViewMoreSpan viewMoreSpan;

    /**
     * When set, label clicks go here and the view does not toggle itself.
     */
    private OnTrimClickListener mOnTrimClick;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);

        this.trimLength = typedArray.getInt(R.styleable.ReadMoreTextView_trimLength, DEFAULT_TRIM_LENGTH);

        int trimCollapsedTextId = typedArray.getResourceId(R.styleable.ReadMoreTextView_trimCollapsedText,
                R.string.read_more);

        int trimExpandedTextId = typedArray.getResourceId(R.styleable.ReadMoreTextView_trimExpandedText,
                R.string.read_less);

        // Labels are resolved once here; later changes go through the setters.
        this.trimCollapsedText = getResources().getString(trimCollapsedTextId);
        this.trimExpandedText = getResources().getString(trimExpandedTextId);

        this.trimLines = typedArray.getInt(R.styleable.ReadMoreTextView_trimLines, DEFAULT_TRIM_LINES);

        this.colorClickableText = typedArray.getColor(R.styleable.ReadMoreTextView_colorClickableText, ContextCompat.getColor(context, R.color.colorPink));

        this.showTrimExpandedText = typedArray.getBoolean(R.styleable.ReadMoreTextView_showTrimExpandedText, DEFAULT_SHOW_TRIM_EXPANDED_TEXT);

        this.trimMode = typedArray.getInt(R.styleable.ReadMoreTextView_trimMode, TRIM_MODE_LINES);

        this.alwaysShowCollapsedText = typedArray.getBoolean(R.styleable.ReadMoreTextView_alwaysShowCollapsedText, false);

        typedArray.recycle();

        // Created before the first render because addClickableSpan attaches it.
        viewMoreSpan = new ReadMoreTextView.ViewMoreSpan();

        // Whether the layout listener is registered depends on the trimMode read from attributes
        // just above.
        onGlobalLayoutLineEndIndex();
        setText();
    }

    /**
     * 按截取状态重新设置显示的文本
     *
     */
    private void setText() {
        // Shows the collapsed or expanded form built from the stored full text, keeping the
        // caller's buffer type.
        super.setText(getDisplayableText(), bufferType);
        //设置后立刻设置点击事件，否则textview会拦截
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that LinkMovementMethod paints while the
        // label is pressed.
        setHighlightColor(Color.TRANSPARENT);
    }

    //根据截取模式和收缩状态得到显示的文本
    private CharSequence getDisplayableText() {
        return getTrimmedText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stores the original before rendering, so later toggles and re-measures rebuild from it
        // and not from an already trimmed string.
        this.text = text;
        this.bufferType = type;

        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        // Length mode trims only text longer than trimLength; with the default 240, a
        // 240-character text is shown as is and a 241-character one is trimmed.
        if (trimMode == TRIM_MODE_LENGTH && text != null && text.length() > trimLength) {
            if (readMore) {
                text = updateCollapsedText();
            } else {
                text = updateExpandedText();
            }
        } else if (trimMode == TRIM_MODE_LINES && text != null && lineEndIndex > 0) {
            if (readMore) {
                text = updateCollapsedText();
            } else {
                text = updateExpandedText();
            }
        }

        return text;
    }

    private CharSequence updateCollapsedText() {
        int trimEndIndex = text.length();
        switch (trimMode) {
            case TRIM_MODE_LINES:
                // Backs off far enough for the ellipsis, the label and one more character to fit
                // before the line end; for example, lineEndIndex 80 with a 9-character label keeps
                // 80 - (4 + 9 + 1) = 66 characters. Out-of-range results fall back to the whole
                // text.
                trimEndIndex = lineEndIndex - (ELLIPSIZE.length() + trimCollapsedText.length() + 1);
                if (trimEndIndex < 0 || trimEndIndex > text.length()) trimEndIndex = text.length();
                break;

            case TRIM_MODE_LENGTH:
                // Keeps trimLength + 1 characters, for example 241 with the default 240;
                // getTrimmedText only calls this when the text is longer than trimLength, so the
                // slice stays in range.
                trimEndIndex = trimLength + 1;
                break;
        }

        // The label is appended last so addClickableSpan can find it at the end.
        return addClickableSpan(new SpannableStringBuilder(text, 0, trimEndIndex)
                    .append(ELLIPSIZE)
                    .append(trimCollapsedText), trimCollapsedText);
    }

    /**
     * 返回展开后的全部内容，并为展开文本添加点击span
     *
     */
    private CharSequence updateExpandedText() {
        if (showTrimExpandedText) {
            // The label follows the full text directly, with no separator.
            return addClickableSpan(new SpannableStringBuilder(text, 0, text.length()).append(trimExpandedText), trimExpandedText);
        }

        return text;
    }

    private CharSequence addClickableSpan(SpannableStringBuilder text, CharSequence trimCollapsedText) {
        // Covers exactly the last label.length() characters, which holds because both callers
        // append the label at the end; the exclusive flags keep text inserted at either edge out
        // of the span.
        text.setSpan(viewMoreSpan, text.length() - trimCollapsedText.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * 设置 trimLength 文本的最大长度 * @param trimLength
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        // Re-renders at once so the new length applies.
        setText();
    }

    /**
     * 设置“展开/缩小”可点击文本的颜色
     *
     */
    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    /**
     * 设置“收缩”文本 *@param trimCollapsedText
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    /**
     * 设置“展开”文本 *@param trimExpandedText
     */
    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    /**
     * 修剪模式：行/长度 * @param trimMode
     */
    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    /**
     * 设置文本的最大行数。(trimMode = TRIM_MODE_LINES) *@param trimLines
     */
    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setOnTrimClick(OnTrimClickListener onTrimClickListener) {
        mOnTrimClick = (onTrimClickListener);
    }

    public interface OnTrimClickListener {

        public void onTrimClick();
    }

    /**
     * Clickable span on the trailing label; it reads the outer view's listener, flag and color at
     * click and draw time, so setter changes apply without recreating it.
     */
    private class ViewMoreSpan extends ClickableSpan {

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // An external listener replaces the built-in toggle rather than adding to it.
            if (mOnTrimClick != null) {
                mOnTrimClick.onTrimClick();
            } else {
                readMore = !readMore;
                setText();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set; super is not called, so ClickableSpan's default underline is
            // not applied.
            ds.setColor(colorClickableText);
        }
    }

    private void onGlobalLayoutLineEndIndex() {
        //只有当输入模式的展开/收缩模式时，才做处理
        if (trimMode == TRIM_MODE_LINES) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = getViewTreeObserver();

                    // The listener stays attached until text is non-empty, so a view laid out
                    // before its text arrives measures again on later layouts.
                    if (!TextUtils.isEmpty(text)) {
                        // Before Jelly Bean the method is named removeGlobalOnLayoutListener;
                        // removeOnGlobalLayoutListener exists only from API 16.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }

                    // The line end is measured from the current layout before setText replaces the
                    // shown text with the trimmed form.
                    refreshLineEndIndex();
                    setText();
                }
            });
        }
    }

    private void refreshLineEndIndex() {
        try {
            // trimLines 0 cuts at the end of the first line.
            if (trimLines == 0) {
                lineEndIndex = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                lineEndIndex = getLayout().getLineEnd(trimLines - 1);
            } else if (trimLines > 0 && getLineCount() < trimLines && alwaysShowCollapsedText) {
                lineEndIndex = getLayout().getLineEnd(getLineCount() - 1);
            } else {
                // Negative trimLines, or short text without alwaysShowCollapsedText, disables
                // trimming.
                lineEndIndex = INVALID_END_INDEX;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 确定 textview是否总是显示在“收缩模式”。 *@param alwaysShowCollapsedText
     */
    public void setAlwaysShowCollapsedText(boolean alwaysShowCollapsedText) {
        this.alwaysShowCollapsedText = alwaysShowCollapsedText;
    }

}
