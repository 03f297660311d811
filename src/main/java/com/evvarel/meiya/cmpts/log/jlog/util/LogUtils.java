package com.evvarel.meiya.cmpts.log.jlog.util;

/**
 * Helpers of the printers.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static String getLineSeparator() {
        String separator = System.getProperty("line.separator");
        return separator == null ? "\n" : separator;
    }
}
