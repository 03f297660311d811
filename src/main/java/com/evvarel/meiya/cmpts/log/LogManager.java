package com.evvarel.meiya.cmpts.log;

/**
 * The program's logs: clearing the logcat buffer and sending the queued server logs.
 */
public final class LogManager {
    private LogManager() {
    }

    public static void clear() {
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
        } catch (Exception e) {
            // no logcat here: nothing to clear
        }
    }

    public static void upload() {
        com.evvarel.baselibrary.log.LogManager.getInstance().flush();
    }
}
