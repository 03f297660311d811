package com.evvarel.meiya.ui.main.follow.event;

/**
 * Posted after the user followed recommended users: screens showing follow counts or followed
 * content load them again.
 */
public class FollowContentEvent {
}
