/*
 * Static logging front end. Each level method picks an android.util.Log priority and calls log,
 * which prints locally through LogHelper and then passes the same entry to LogManager.dispatch,
 * which forwards it to ServerLogger outside debug builds.
 */
package com.evvarel.baselibrary.log;

import android.util.Log;

import com.evvarel.baselibrary.log.file.LogHelper;

public class Logger {

    /**
     * {@link Log#INFO}
     */
    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /**
     * {@link Log#DEBUG}
     */
    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * {@link Log#DEBUG}
     */
    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            // Only the throwable's message is appended, not its stack trace. A throwable with no
            // message adds " Throwable: null", and a null throwable leaves msg unchanged.
            msg = msg + " Throwable: " + throwable.getMessage();
        }
        log(Log.DEBUG, tag, msg);
    }

    /**
     * {@link Log#WARN}
     */
    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * {@link Log#WARN}
     */
    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            msg = msg + " Throwable: " + throwable.getMessage();
        }
        log(Log.WARN, tag, msg);
    }

    /**
     * {@link Log#ERROR}
     */
    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * {@link Log#ERROR}
     */
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            msg = msg + " Throwable: " + throwable.getMessage();
        }
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        // The local print runs first, so the entry reaches logcat even if the server path then
        // throws.
        printToLogcat(level, tag, msg);
        LogManager.getInstance().dispatch(level, tag, msg);
    }

    private static void printToLogcat(int level, String tag, String msg) {
        LogHelper.printLog(level, tag, msg);
    }
}
