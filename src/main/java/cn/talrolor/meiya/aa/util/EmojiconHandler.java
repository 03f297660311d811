package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import cn.talrolor.meiya.aa.widget.EmojiHelper;
import cn.talrolor.meiya.common.m.Emojicon;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the picker's emoji images over the emoji characters of a text. The last text handled is
 * remembered: isEmojiOnly and hasNonEmojiText tell whether it held emoji alone or other text too.
 */
public class EmojiconHandler {
    private static Map<String, Integer> icons;
    private static boolean lastHadEmoji;
    private static boolean lastHadOtherText;

    private static synchronized Map<String, Integer> icons() {
        if (icons == null) {
            icons = new HashMap<String, Integer>();
            try {
                for (Emojicon e : EmojiHelper.createEmojiconList()) {
                    icons.put(e.getEmoji(), e.getIcon());
                }
            } catch (Exception e) {
                // no emoji images: text stays as it is
            }
        }
        return icons;
    }

    public static void addEmojis(Context context, Spannable text) {
        addEmojis(context, text, 0, DynamicDrawableSpan.ALIGN_BOTTOM, -1, false);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault) {
        addEmojis(context, text, emojiSize, DynamicDrawableSpan.ALIGN_BOTTOM, -1, useSystemDefault);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int sizeLimit, boolean useSystemDefault, float lineSpacing) {
        addEmojis(context, text, emojiSize, alignment, sizeLimit, useSystemDefault);
    }

    /**
     * @param sizeLimit how many emoji get images at most; -1 for all
     * @param useSystemDefault leave the characters to the system font, only take note of them
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int sizeLimit, boolean useSystemDefault) {
        lastHadEmoji = false;
        lastHadOtherText = false;
        if (text == null) {
            return;
        }
        Map<String, Integer> map = icons();
        int count = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            String s = text.subSequence(i, i + len).toString();
            Integer icon = map.get(s);
            if (icon != null) {
                lastHadEmoji = true;
                if (!useSystemDefault && (sizeLimit < 0 || count < sizeLimit)) {
                    Drawable d = context.getResources().getDrawable(icon);
                    int size = emojiSize > 0 ? emojiSize : d.getIntrinsicWidth();
                    d.setBounds(0, 0, size, size);
                    text.setSpan(new ImageSpan(d, alignment), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    count++;
                }
            } else if (!Character.isWhitespace(cp)) {
                lastHadOtherText = true;
            }
            i += len;
        }
    }

    public static boolean isEmojiOnly() {
        return lastHadEmoji && !lastHadOtherText;
    }

    public static boolean hasNonEmojiText() {
        return lastHadOtherText;
    }
}
