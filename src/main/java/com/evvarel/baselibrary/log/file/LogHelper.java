package com.evvarel.baselibrary.log.file;

import android.util.Log;

/**
 * Prints a log line to logcat at the given android.util.Log priority. Logcat cuts entries at about
 * 4 KB, so longer messages are printed in pieces of at most 4000 characters.
 */
public class LogHelper {
    private static final int MAX_CHUNK = 4000;

    /** A debug line under this class's name. */
    public static void debug(String msg) {
        printLog(Log.DEBUG, "LogHelper", msg);
    }

    public static void printLog(int level, String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (msg.length() <= MAX_CHUNK) {
            Log.println(level, tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_CHUNK) {
            Log.println(level, tag, msg.substring(start, Math.min(msg.length(), start + MAX_CHUNK)));
        }
    }
}
