package com.evvarel.baselibrary.log;

import com.evvarel.baselibrary.Analytics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogManager {
    private static LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    /**
     * Only non-debug builds forward to ServerLogger; Logger prints to logcat either way.
     */
    public void dispatch(int priority, String tag, String msg) {
        if (!Analytics.getInstance().isDebug()) {
            ServerLogger.getInstance().log(priority, tag, msg);
        }
    }

    public void saveCrashTrace(Thread thread, Throwable e) {
        CrashLogWriter.getInstance().saveCrash(thread, e);
    }

    /**
     * The trace file is written first. In non-debug builds the trace is then queued as an error
     * log and stored with the other queued logs, before the previous handler runs (and ends the
     * process); the next run's loop sends them.
     */
    public void handleCrash(Thread thread, Throwable e) {
        saveCrashTrace(thread, e);
        logCrash(thread, e);
    }

    private void logCrash(Thread thread, Throwable e) {
        if (!Analytics.getInstance().isDebug()) {
            StringBuilder sb = new StringBuilder();
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            sb.append(writer.toString() + "\n");
            sb.append(thread.getName() + "\n");
            sb.append(thread.toString());
            Logger.error("Trace", sb.toString());
            ServerLogger.getInstance().store();
        }
    }

    public void flush() {
        ServerLogger.getInstance().flush();
    }
}
