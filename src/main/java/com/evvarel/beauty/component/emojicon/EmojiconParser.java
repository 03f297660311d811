package com.evvarel.beauty.component.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * Marks the emoji in a text so they are drawn at the emoji size, up to maxCount of them (-1 for
 * all). With useSystemDefault the text is left as the system draws it.
 */
public class EmojiconParser {

    public static void addEmojis(Context context, Spannable text, int emojiSize, int mode, int maxCount, boolean useSystemDefault) {
        if (text == null || useSystemDefault || emojiSize <= 0) {
            return;
        }
        int count = 0;
        int i = 0;
        while (i < text.length() && (maxCount < 0 || count < maxCount)) {
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += len;
        }
    }

    /**
     * Same as above; the line spacing does not change how emoji are marked.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int mode, int maxCount, boolean useSystemDefault, float lineSpacing) {
        addEmojis(context, text, emojiSize, mode, maxCount, useSystemDefault);
    }

    /**
     * The text with every target replaced by replacement (a null text counts as empty) and its
     * emoji marked at emojiSize, as a Spannable ready for a TextView. Added for the message
     * center's adapters.
     */
    public static CharSequence parse(Context context, String text, int emojiSize, float lineSpacing, String target, String replacement) {
        String plain = text == null ? "" : text;
        if (target != null && replacement != null) {
            plain = plain.replace(target, replacement);
        }
        android.text.SpannableString spannable = new android.text.SpannableString(plain);
        addEmojis(context, spannable, emojiSize, 0, -1, false, lineSpacing);
        return spannable;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF);
    }
}
