package com.evvarel.meiya.cmpts.event;

/**
 * The unread badges changed and are to be shown again.
 */
public class BadgeRefreshEvent {
}
