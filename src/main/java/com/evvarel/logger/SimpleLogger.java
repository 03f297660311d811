/*
 * Turns each Logger call into one println call with the matching Android priority and the stored
 * tag. The base println writes to Android's log, and Log4jLogger overrides only println to change
 * the destination. The Throwable variants append a newline and the stack trace text to the
 * message.
 */
package com.evvarel.logger;

import android.util.Log;

public class SimpleLogger extends NullLogger {

    protected String tag;

    public SimpleLogger(String tag){
        // The constructor calls the overridable setTag, so a subclass override runs before that
        // subclass's own fields are initialised.
        setTag(tag);
    }

    @Override
    public void setTag(String tag) {
        this.tag=tag;
    }

    @Override
    public void debug(String msg) {
        println(android.util.Log.DEBUG,tag,msg);
    }

    @Override
    public void error(String msg) {
        println(android.util.Log.ERROR,tag,msg);
    }

    @Override
    public void errorWithThrowable(String msg, Throwable thr) {
        println(android.util.Log.ERROR,tag,msg+'\n'+android.util.Log.getStackTraceString(thr));
    }

    @Override
    public void warn(String msg) {
        println(android.util.Log.WARN,tag,msg);
    }

    @Override
    public void warnWithThrowable(String msg, Throwable thr) {
        println(android.util.Log.WARN,tag,msg+'\n'+android.util.Log.getStackTraceString(thr));
    }

    @Override
    public void info(String msg) {
        println(android.util.Log.INFO,tag,msg);
    }

    @Override
    public int println(int priority, String tag, String msg) {
        return android.util.Log.println(priority,tag,msg);
    }
}
