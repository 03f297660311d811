package com.evvarel.meiya.cmpts.event;

/**
 * The sign-in screen was closed.
 */
public class LoginClosedEvent {
}
