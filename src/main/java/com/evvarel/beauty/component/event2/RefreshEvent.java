/*
 * Event with no payload, where the type alone is the signal.
 */
package com.evvarel.beauty.component.event2;

public class RefreshEvent implements Event{
}
