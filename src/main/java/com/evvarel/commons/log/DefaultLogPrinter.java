package com.evvarel.commons.log;

import android.util.Log;

/**
 * Logger that prints every message to the Android log under one tag.
 */
public class DefaultLogPrinter implements Logger {

    private final String tag;

    public DefaultLogPrinter() {
        this("Commons");
    }

    public DefaultLogPrinter(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String msg) {
        Log.d(tag, msg);
    }
}
