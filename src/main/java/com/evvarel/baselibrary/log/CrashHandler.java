/*
 * Installs itself as the default uncaught-exception handler, keeping the previous one; on a crash
 * it saves logcat, passes the crash to LogManager, then forwards the thread and exception to the
 * previous handler.
 */
package com.evvarel.baselibrary.log;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    public static void install(CrashHandler instance) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        CrashLogWriter.getInstance().saveLogcat();
        LogManager.getInstance().handleCrash(thread, e);

        defaultHandler.uncaughtException(thread, e);
    }
}
