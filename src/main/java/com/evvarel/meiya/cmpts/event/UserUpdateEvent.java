package com.evvarel.meiya.cmpts.event;

/**
 * The signed-in user's profile was updated.
 */
public class UserUpdateEvent {
}
