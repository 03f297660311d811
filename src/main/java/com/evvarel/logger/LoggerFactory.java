/*
 * Creates a Logger for a tag; each implementation chooses the backend.
 */
package com.evvarel.logger;

public interface LoggerFactory {

    public Logger createLogger(String tag);
}
