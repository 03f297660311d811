/*
 * A TextView that, whenever non-empty text is set, turns carriage returns into newlines and lets
 * EmojiconSpanner add emoji spans using the emoji size, text range and system-default flag. init
 * reads these settings from XML, defaulting the size to the text size, and then sets the text
 * again so the spans use them. setEmojiconSize re-applies the text at once, while
 * setUseSystemDefault only takes effect on the next setText.
 */
package com.evvarel.meiya.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.utils.EmojiconSpanner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiconTextView extends TextView {

    private int mEmojiconSize;

    /**
     * -1 is the default length passed to EmojiconSpanner when XML gives none.
     */
    private int mTextStart = 0;
    private int mTextLength = -1;
    private boolean mUseSystemDefault = false;


    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            // Reads attribute positions 0, 2, 3 and 4 of StyleableAttrs.Emojicon; position 1 is
            // not read here.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Emojicon);
            mEmojiconSize = (int) typedArray.getDimension(0, getTextSize());
            mTextStart = typedArray.getInteger(2, 0);
            mTextLength = typedArray.getInteger(3, -1);
            mUseSystemDefault = typedArray.getBoolean(4, false);
            typedArray.recycle();
        }
        // TextView's constructor can call the overridden setText before these fields are set, when
        // mEmojiconSize and mTextLength are still 0, so the text is spanned again here with the
        // values just read.
        setText(getText());
    }

    @SuppressLint("NewApi")
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            //将\r用\n代替
            SpannableStringBuilder spanned = replace(text, "\r", "\n");
            // getLineSpacingExtra exists only from API 16, so older devices use the overload
            // without line spacing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                EmojiconSpanner.addEmojis(getContext(), spanned,
                        mEmojiconSize, mTextStart, mTextLength, mUseSystemDefault, getLineSpacingExtra());
            else
                EmojiconSpanner.addEmojis(getContext(), spanned,
                        mEmojiconSize, mTextStart, mTextLength, mUseSystemDefault);
            super.setText(spanned, type);

        } else
            super.setText(text, type);
    }

    private SpannableStringBuilder replace(CharSequence text, String regex, String replacement)
    {
        SpannableStringBuilder newString = new SpannableStringBuilder(text);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // Match offsets come from the original text but are applied to the builder; this only
            // stays aligned because each one-character match is replaced by one character.
            newString.replace(m.start(), m.end(), replacement);
        }
        return newString;
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        // TextView's one-argument setText calls the overridden two-argument form, so this re-runs
        // the spanning with the new size.
        super.setText(getText());
    }

    /**
     * Set whether to use system default emojicon
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }

}
