package com.evvarel.beauty.component.event2;

/**
 * Marker interface for event objects.
 */

public interface Event {
}
