package com.evvarel.commons.logger;

/**
 * Tagged logging used by the list and comment libraries.
 */
public interface Logger {
    void setTag(String tag);

    String getTag();

    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);

    void e(String msg, Throwable t);
}
