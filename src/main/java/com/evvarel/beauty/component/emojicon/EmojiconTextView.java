/*
 * Text view that runs each non-empty text it is given through EmojiconParser, which adds emoji
 * spans sized by the view's emoji settings. The settings come from XML attributes or default to
 * the text size. Text set by the TextView constructor is parsed before these fields are filled in,
 * so applyAttributes sets the current text again once they are known. Carriage returns become line
 * feeds before parsing.
 */
package com.evvarel.beauty.component.emojicon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvarel.beauty.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiconTextView extends TextView {

    private int emojiconSize;
    private int emojiconMode = 0;
    /**
     * -1 is the default when no attribute supplies a count.
     */
    private int emojiconMaxCount = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            this.emojiconSize = (int) getTextSize();
        } else {
            // Reads indexes 0, 2, 3 and 4 of the Emojicon styleable, with the size falling back to
            // the current text size, and recycles the TypedArray afterwards.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.Emojicon);
            this.emojiconSize = (int) a.getDimension(0, getTextSize());
            this.emojiconMode = a.getInteger(2, 0);
            this.emojiconMaxCount = a.getInteger(3, -1);
            this.useSystemDefault = a.getBoolean(4, false);
            a.recycle();
        }
        setText(getText());
    }

    @SuppressLint("NewApi")
    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence spanned = text;

        if (!TextUtils.isEmpty(text)) {
            // The spans go onto a new builder, not onto the caller's text, and that builder is
            // what reaches super.setText.
            SpannableStringBuilder temp = normalizeLineBreaks(text, "\r", "\n");

            spanned = temp;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                // 只有在大于16的版本才可以设置行间距
                EmojiconParser.addEmojis(getContext(), temp, this.emojiconSize, this.emojiconMode, this.emojiconMaxCount, this.useSystemDefault, getLineSpacingExtra());
            } else {
                EmojiconParser.addEmojis(getContext(), temp, this.emojiconSize, this.emojiconMode, this.emojiconMaxCount, this.useSystemDefault);
            }
        }

        super.setText(spanned, type);
    }

    /**
     * Each match of separator, compiled as a regex, is replaced in the builder at offsets found in
     * the original text. Offsets stay aligned only while the replacement is as long as the match,
     * as with "\r" to "\n", e.g. "a\r\nb" becomes "a\n\nb".
     */
    private SpannableStringBuilder normalizeLineBreaks(CharSequence text, String separator, String normalScenter) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        Pattern pat = Pattern.compile(separator);
        Matcher m = pat.matcher(text);

        while (m.find()) {
            ssb.replace(m.start(), m.end(), normalScenter);
        }

        return ssb;
    }

    /**
     * super.setText(CharSequence) still dispatches to the overridden setText(CharSequence,
     * BufferType), so the current text is parsed again with the new size.
     */
    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Takes effect on the next setText call.
        this.useSystemDefault = useSystemDefault;
    }
}
