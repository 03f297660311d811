package com.evvarel.meiya.cmpts.event;

/**
 * The user's published list changed.
 */
public class PublishedChangedEvent {
}
