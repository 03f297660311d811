package com.evvarel.meiya.cmpts.log.jlog.constant;

/**
 * Log levels, from the most to the least verbose.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
