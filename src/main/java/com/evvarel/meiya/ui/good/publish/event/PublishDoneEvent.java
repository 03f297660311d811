package com.evvarel.meiya.ui.good.publish.event;

/**
 * Posted on the event bus when a good's publish has finished on the server, so the lists showing
 * goods reload (and show the new good).
 */
public class PublishDoneEvent {
    /** The published good's id. */
    public final long feedId;

    public PublishDoneEvent(long feedId) {
        this.feedId = feedId;
    }
}
