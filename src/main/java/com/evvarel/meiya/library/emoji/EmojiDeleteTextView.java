/*
 * Shows a delete icon as the view's text. The three-character text is covered by one EmojiconSpan
 * that draws the delete drawable, sized from the Emojicon size attribute or, failing that, from
 * the text size.
 */
package com.evvarel.meiya.library.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconSpan;

public class EmojiDeleteTextView extends TextView {
    private int emojiAlignment;
    private int emojiSize;
    private int textSize;

    public EmojiDeleteTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiDeleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public EmojiDeleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * With no attributes, emojiAlignment keeps its field default of 0. When attributes are given,
     * a missing alignment attribute gives 1 instead. The TypedArray is recycled once both values
     * are read.
     */
    private void init(AttributeSet attrs) {
        textSize = (int) getTextSize();
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            a.recycle();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("del");
        EmojiconSpan span = new EmojiconSpan(getContext(), R.drawable.emoji_del, emojiSize, emojiAlignment, textSize);
        // The range 0 to 3 covers the whole "del" placeholder, so its letters are never drawn,
        // only the icon.
        builder.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
