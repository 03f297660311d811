package com.evvarel.meiya.utils;

/**
 * Input checks for text fields.
 */
public final class InputUtils {
    private InputUtils() {
    }

    /** True when the text holds an emoji (pictographs, dingbats and misc. symbols). */
    public static boolean isEmoji(CharSequence text) {
        if (text == null) {
            return false;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
