package com.evvarel.beauty.component.event.model;

import com.evvarel.beauty.component.event2.Event;

/**
 * Posted when the signed-in user's profile changed, so screens showing it reload.
 */
public class ProfileEvent implements Event {
}
