package com.evvarel.meiya.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Small string checks and conversions.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * Display length: a character outside ASCII counts 2.
     */
    public static int getLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /**
     * The longest prefix whose display length (see getLength) is at most maxLength.
     */
    public static String truncate(String s, int maxLength) {
        if (s == null) {
            return null;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
            if (len > maxLength) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    @SuppressWarnings("deprecation")
    public static String toHtml(String s) {
        return s == null ? "" : s.replace("\n", "<br>");
    }

    /**
     * Content for display: null becomes empty, and line ends are kept as they are.
     */
    public static String formatContent(String s) {
        return s == null ? "" : s.replace("\r\n", "\n");
    }
}
