/*
 * An EditText that runs EmojiconHandler.addEmojis over its own text after every text change,
 * passing an emoji size in pixels and a system-default flag. When the view is built with an
 * AttributeSet, both values come from the Emojicon styleable attributes, and the size falls back
 * to the text size.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.talrolor.meiya.aa.util.EmojiconHandler;

import com.evvarel.meiya.R;

public class EmojiconEditText extends EditText {


    private int emojiconSize;

    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes, the size falls back to the text size and the system-default flag
        // stays false.
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize,
                getTextSize());
        useSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_useSystemDefault, false);
        typedArray.recycle();


        // Sets the current text again so onTextChanged runs with the size and flag just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateEmojicons();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        updateEmojicons();
    }

    private void updateEmojicons() {
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, useSystemDefault);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // The new flag is not applied to existing text until the next text change or
        // setEmojiconSize call.
        this.useSystemDefault = useSystemDefault;
    }
}
