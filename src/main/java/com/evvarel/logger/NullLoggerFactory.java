/*
 * Returns a fresh no-op NullLogger for every name, ignoring the name.
 */
package com.evvarel.logger;

public class NullLoggerFactory implements LoggerFactory {

    @Override
    public Logger createLogger(String name) {
        return new NullLogger();
    }
}
