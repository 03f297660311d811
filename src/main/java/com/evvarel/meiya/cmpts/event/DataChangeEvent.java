package com.evvarel.meiya.cmpts.event;

/**
 * A follow changed somewhere: source names who made the change (a screen skips its own), followed
 * is the new state, userId the user it is about.
 */
public class DataChangeEvent {
    public String source;
    public boolean followed;
    public int userId;

    public DataChangeEvent() {
    }

    public DataChangeEvent(String source, boolean followed) {
        this.source = source;
        this.followed = followed;
    }

    public DataChangeEvent(String source, boolean followed, int userId) {
        this(source, followed);
        this.userId = userId;
    }
}
