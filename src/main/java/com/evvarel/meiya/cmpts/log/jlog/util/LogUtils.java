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

    /** A debug line under the tag. */
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** The same as log: a debug line under the tag. */
    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
