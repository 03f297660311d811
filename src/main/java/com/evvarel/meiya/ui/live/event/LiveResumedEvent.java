package com.evvarel.meiya.ui.live.event;

/**
 * The live show goes on after a pause.
 */
public class LiveResumedEvent {
}
