package com.evvarel.meiya.cmpts.event;

/**
 * The account changed (signed in, out or edited): screens showing it refresh.
 */
public class RefreshEvent {
}
