package com.evvarel.beauty.common.util;

/**
 * Checks and trims of user text.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True when every character is a digit 0-9 (also for ""). */
    public static boolean isDigitsOnly(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** The text without the line breaks at its end; null stays null. */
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
