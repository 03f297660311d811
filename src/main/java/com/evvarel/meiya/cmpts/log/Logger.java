package com.evvarel.meiya.cmpts.log;

/**
 * Older name of the meiya logger; writes through Logger2.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
