package com.evvarel.meiya.ui.notification;

/**
 * Notifications were read, so the unread badge is to be read again.
 */
public class NotificationReadEvent {
}
