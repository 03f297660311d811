package cn.talrolor.meiya.aa.util;

import android.util.Log;

import cn.talrolor.meiya.aa.global.Global;

import java.util.LinkedList;

/**
 * Static logging through android.util.Log that also keeps the last lines in memory, so that
 * dumpLog can write them out when the app crashes.
 */
public class LogUtil {
    private static final String TAG = "Meiya";
    private static final int MAX_LINES = 100;
    private static final LinkedList<String> recent = new LinkedList<String>();

    private static synchronized void keep(String tag, String msg) {
        recent.add(tag + ": " + msg);
        if (recent.size() > MAX_LINES) {
            recent.removeFirst();
        }
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        keep(tag, msg);
        if (!Global.releaseMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        keep(tag, msg);
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        keep(tag, msg);
        Log.e(tag, String.valueOf(msg));
    }

    /** Writes the kept lines to the log and forgets them. */
    public static synchronized void dumpLog() {
        for (String line : recent) {
            Log.e(TAG, line);
        }
        recent.clear();
    }
}
