package com.evvarel.meiya.ui.live.event;

/**
 * The live show started.
 */
public class LiveStartedEvent {
}
