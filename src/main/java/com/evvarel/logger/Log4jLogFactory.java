/*
 * Creates a new Log4jLogger for each requested name.
 */
package com.evvarel.logger;

public class Log4jLogFactory implements LoggerFactory {

    @Override
    public Logger createLogger(String name) {
        return new Log4jLogger(name);
    }
}
