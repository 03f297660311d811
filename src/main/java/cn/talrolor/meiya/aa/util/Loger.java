/*
 * Thin static wrappers over android.util.Log with a default tag: each level has a tag-less form
 * that uses that tag, and d is another name for debug. Messages go through String.valueOf, so a
 * null message is logged as the text "null".
 */
package cn.talrolor.meiya.aa.util;

import android.util.Log;

import cn.talrolor.meiya.aa.global.Global;

/**
 * Static logging through android.util.Log. Debug, verbose and info lines are dropped in release
 * mode (Global.releaseMode); warnings and errors are always written.
 */
public class Loger {
    private static final String TAG = "Meiya";

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!Global.releaseMode) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    /**
     * Global.releaseMode is read on every call, so a change to it takes effect from the next line
     * logged.
     */
    public static void debug(String tag, String msg) {
        if (!Global.releaseMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (!Global.releaseMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's toString becomes the message, and the throwable is passed as well so Log.e
     * adds its stack trace.
     */
    public static void error(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
