/*
 * Implements Logger over android.util.Log at debug, info, warn and error levels, all under the
 * current tag, which setTag can change at any time.
 */
package com.evvarel.commons.logger;

import android.util.Log;

/**
 * Writes to android.util.Log under a changeable tag.
 */
public class DefaultLogger implements Logger {
    private String tag;

    public DefaultLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it is handed to Log.
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void e(String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
