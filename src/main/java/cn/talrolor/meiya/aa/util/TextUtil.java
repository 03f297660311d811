package cn.talrolor.meiya.aa.util;

/**
 * Text helpers for values that may be null.
 */
public class TextUtil {

    /** True for null, "" and the text "null" (what a null value becomes in a string or JSON). */
    public static boolean isEmptyOrNull(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isDigits(CharSequence text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Counts the characters in the CJK unified ideographs block. */
    public static int countChineseChars(CharSequence text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '\u4e00' && c <= '\u9fa5') {
                    count++;
                }
            }
        }
        return count;
    }

    public static String trimTrailingNewlines(String text) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.substring(0, end);
    }
}
