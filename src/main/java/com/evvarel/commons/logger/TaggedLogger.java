package com.evvarel.commons.logger;

/**
 * A logger fixed to one tag from its creation.
 */
public class TaggedLogger extends DefaultLogger {
    public TaggedLogger(String tag) {
        super(tag);
    }
}
