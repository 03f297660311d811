/*
 * Scans a text range code point by code point and puts an EmojiconSpan over each one that has a
 * matching emoji drawable. The shorter overload passes a line spacing of 0.
 */
package com.evvarel.meiya.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import com.rockerhieu.emojicon.EmojiconSpan;

/**
 * Shows each emoji of a text range with the program's emoji image (drawable emoji_HEXCODE) when
 * one exists; with useSystemDefault the system font draws them.
 */
public final class EmojiconSpanner {
    private EmojiconSpanner() {
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int index, int length,
                                 boolean useSystemDefault) {
        addEmojis(context, text, emojiSize, index, length, useSystemDefault, 0f);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int index, int length,
                                 boolean useSystemDefault, float lineSpacingExtra) {
        if (useSystemDefault || text == null) {
            return;
        }
        int textLength = text.length();
        int start = Math.max(0, index);
        // A negative length, or one running past the text, stretches the range to the text's end:
        // index 3 with length 10 on a 7-char text scans 3 to 7. An index beyond the text scans
        // nothing.
        int end = length < 0 || start + length > textLength ? textLength : start + length;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            // A surrogate pair counts 2, so stepping by charCount keeps i on code point starts and
            // lets the span cover the whole pair.
            int skip = Character.charCount(codePoint);
            // Code points up to 0xff are never looked up as emoji.
            if (codePoint > 0xff) {
                int resId = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint),
                        "drawable", context.getPackageName());
                // getIdentifier returns 0 when no such drawable exists, and that character is left
                // unspanned.
                if (resId != 0) {
                    text.setSpan(new EmojiconSpan(context, resId, emojiSize, DynamicDrawableSpan.ALIGN_BASELINE, emojiSize),
                            i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += skip;
        }
    }
}
