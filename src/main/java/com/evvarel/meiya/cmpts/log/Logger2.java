/*
 * Static logging helpers over android.util.Log. Debug and info lines depend on AppConfig's debug
 * flag, which is checked on every call, while warn and error always write. Several names are
 * aliases: d and log go to debug, and logInfo goes to info.
 */
package com.evvarel.meiya.cmpts.log;

import android.util.Log;

/**
 * Tagged logging for the meiya program; debug, info and log lines are written only in debug
 * builds.
 */
public final class Logger2 {
    private Logger2() {
    }

    private static boolean verbose() {
        // Reads the shared AppConfig; until its init() has run the flag is false, so earlier debug
        // and info lines are dropped.
        return com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug();
    }

    public static void debug(String tag, String msg) {
        if (verbose()) {
            // String.valueOf writes a null message as the text "null" instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (verbose()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
