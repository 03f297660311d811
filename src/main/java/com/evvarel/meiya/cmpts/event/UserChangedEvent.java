package com.evvarel.meiya.cmpts.event;

/**
 * The signed-in user changed.
 */
public class UserChangedEvent {
}
