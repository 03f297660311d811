package com.evvarel.meiya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 这是一个支持表情的TextView
 */
public class EllipsizingTextView extends EmojiconTextView {
    private static final String ELLIPSIS = "...";

    /**
     * -1 means no limit; it starts as the layout's max lines, then changes through setMaxLines.
     */
    private int maxLines = super.getMaxLines();//限制显示的最大行数，之后…………
    private boolean cuttingText;

    private String fullText;//全部文本信息

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
    }

    @Override
    public int getMaxLines() {
        // Returns the layout's max lines or the value given to setMaxLines since, or -1.
        return maxLines;
    }

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //忽略外部设置的省略方式，由onDraw自行截断
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The cut text set in onDraw leaves fullText as it was.
        if (!cuttingText) {
            fullText = text.toString();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared on every draw so TextView's own truncation doesn't act on top of the manual cut.
        super.setEllipsize(null);
        if (maxLines != -1) {
            int lines = getLineCount();
            if (lines > maxLines) {
                // Cuts ELLIPSIS.length() - 1 characters before the end of the last allowed line. A
                // line end of 40 keeps 38 characters plus "...", 41 in all.
                int index = getLayout().getLineEnd(maxLines - 1);
                cuttingText = true;
                setText(fullText.subSequence(0, index - ELLIPSIS.length() + 1) + ELLIPSIS);
                cuttingText = false;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Notified with the new ellipsized state.
     */
    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }
}
