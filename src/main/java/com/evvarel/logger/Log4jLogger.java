/*
 * Sends SimpleLogger's calls to log4j: println takes the log4j logger named by the tag and maps
 * Android's DEBUG, INFO, WARN and ERROR priorities to the matching level. Other priorities, such
 * as VERBOSE, are dropped. It always returns 1.
 */
package com.evvarel.logger;

import android.util.Log;

/**
 * <p>
 * Logger that writes through log4j
 */
public class Log4jLogger extends SimpleLogger {

    public Log4jLogger(String tag){
        super(tag);
    }

    @Override
    public int println(int priority, String tag, String msg) {
        if (priority == Log.DEBUG) {
            org.apache.log4j.Logger.getLogger(tag).debug((Object) msg);
        } else if (priority == Log.INFO) {
            org.apache.log4j.Logger.getLogger(tag).info(msg);
        } else if (priority == Log.WARN) {
            org.apache.log4j.Logger.getLogger(tag).warn(msg);
        } else if (priority == Log.ERROR) {
            org.apache.log4j.Logger.getLogger(tag).error(msg);
        }
        return 1;
    }
}
