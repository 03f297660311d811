package com.evvarel.meiya.ui.live.event;

/**
 * The live room's state changed at the server.
 */
public class LiveUpdateEvent {
}
