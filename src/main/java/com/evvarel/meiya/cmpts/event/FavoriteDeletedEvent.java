package com.evvarel.meiya.cmpts.event;

/**
 * A favorite whose feed is gone was removed.
 */
public class FavoriteDeletedEvent {
    public int feedId;

    public FavoriteDeletedEvent(int feedId) {
        this.feedId = feedId;
    }
}
