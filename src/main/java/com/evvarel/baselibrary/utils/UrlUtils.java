/*
 * Returns the part of a URL after its first "?", or failing that after its first "#", and
 * otherwise the whole string.
 */
package com.evvarel.baselibrary.utils;

public class UrlUtils {
    static long lastUpdateTime = 0;
    static int maxProgress = 90;

    public static String afterQueryOrFragment(String url) {
        // String.valueOf turns null into "null", which has neither mark and so comes back as is.
        // For example, "a?x=1#t" gives "x=1#t".
        String afterUrl = String.valueOf(url);
        if (afterUrl.contains("?")) {
            afterUrl = afterUrl.substring(afterUrl.indexOf("?") + 1, afterUrl.length());
        } else if (afterUrl.contains("#")) {
            afterUrl = afterUrl.substring(afterUrl.indexOf("#") + 1, afterUrl.length());
        }
        return afterUrl;
    }
}
