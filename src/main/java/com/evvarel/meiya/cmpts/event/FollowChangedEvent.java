package com.evvarel.meiya.cmpts.event;

/**
 * A follow of the signed-in user changed.
 */
public class FollowChangedEvent {
}
