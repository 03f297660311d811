/*
 * Logging contract for the app: a settable tag plus debug, info, warn and error, with Throwable
 * variants for warn and error.
 */
package com.evvarel.logger;

public interface Logger {
    public void setTag(String tag) ;

    public void debug(String msg) ;

    public void error(String msg) ;

    public void errorWithThrowable(String msg, Throwable thr) ;

    public void warn(String msg) ;

    public void warnWithThrowable(String msg, Throwable thr) ;

    public void info(String msg) ;

}
