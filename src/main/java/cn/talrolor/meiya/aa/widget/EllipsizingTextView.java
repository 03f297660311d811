package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EllipsizingTextView extends EmojiconTextView {

    private String fullText;
    /**
     * -1 means no line limit. The value starts as the layout's max lines and then changes through setMaxLines.
     */
    private int maxLines = super.getMaxLines();
    private boolean cuttingText;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // Keeps the whole text so that onDraw can cut from it.
        if (!cuttingText) {
            fullText = s.toString();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built-in ellipsizing is cleared, and setEllipsize below ignores all calls, so only the
        // manual cut applies.
        super.setEllipsize(null);
        if (maxLines != -1 && getLineCount() > maxLines) {
            int lineEndIndex = getLayout().getLineEnd(maxLines - 1);
            // Drops the last two characters of the final allowed line before adding "...". If that
            // line ends at 120, characters 0 to 117 are kept. fullText keeps the whole text.
            String text = fullText.subSequence(0, lineEndIndex - 2) + "...";
            cuttingText = true;
            setText(text);
            cuttingText = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }
}
