/*
 * Logger in which every method does nothing; NullLoggerFactory returns it, and SimpleLogger
 * extends it. Its extra println, returning 0, is the hook that subclasses override.
 */
package com.evvarel.logger;

/**
 * 空日志记录
 */
public class NullLogger implements Logger {
    @Override
    public void setTag(String tag) {

    }

    @Override
    public void debug(String msg) {

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void errorWithThrowable(String msg, Throwable thr) {

    }

    @Override
    public void warn(String msg) {

    }

    @Override
    public void warnWithThrowable(String msg, Throwable thr) {

    }

    @Override
    public void info(String msg) {

    }

    public int println(int priority, String tag, String msg) {
        return 0;
    }

}
