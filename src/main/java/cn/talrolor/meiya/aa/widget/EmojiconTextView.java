/*
 * Text view that turns each carriage return into a newline and runs every non-empty text through
 * the emoji handler before display. It uses an emoji size, alignment, size limit and
 * system-default flag read from the Emicon styled attributes. The constructors set these options
 * in initAttributes, which then re-sets the current text so it is parsed with them.
 */
package cn.talrolor.meiya.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.EmojiconHandler;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int emojiconAlignment = 0;
    private int emojiconSizeLimit = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs){
        if(attrs == null){
            // With no attributes, the emoji size follows the current text size.
            emojiconSize = (int) getTextSize();
        }else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.evvarel.meiya.R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(0, getTextSize());
            emojiconAlignment = a.getInteger(2, 0);
            emojiconSizeLimit = a.getInteger(3, -1);
            useSystemDefault = a.getBoolean(4, false);
            a.recycle();
        }
        // Field initializers and this method run after the base constructor, which may already
        // have set text. Re-setting the text parses it again with the final option values.
        setText(getText());
    }

    @Override
    @SuppressLint("NewApi")
    public void setText(CharSequence text, BufferType type) {
        if(!TextUtils.isEmpty(text)){
            // 将\r替换为\n
            SpannableStringBuilder builder = replaceAll(text, "\r", "\n");
            // Emojicon解析
            text = builder;
            // The line spacing extra is passed only on versions above Jelly Bean. The NewApi
            // suppression covers that call.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, emojiconSizeLimit, useSystemDefault, getLineSpacingExtra());
            } else {
                EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, emojiconSizeLimit, useSystemDefault);
            }
        }
        super.setText(text, type);
    }

    /**
     * old is compiled as a regular expression. Matches are found in the original text but replaced
     * in the builder, so offsets stay aligned only when the replacement has the same length, as
     * with "\r" to "\n".
     */
    private static SpannableStringBuilder replaceAll(CharSequence text, String old, String news){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = Pattern.compile(old).matcher(text);
        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), news);
        }
        return builder;
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // This still reaches the overridden setText(CharSequence, BufferType), so the current text
        // is re-parsed with the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Applies only from the next setText call; the text already shown is not re-parsed.
        this.useSystemDefault = useSystemDefault;
    }
}
