package com.evvarel.meiya.cmpts.push;

/**
 * Shows a push message to the user as a notification; invalid messages are dropped.
 */
public final class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public static void dispatch(PushMessage message) {
        if (message == null || !message.isValid()) {
            return;
        }
        PushNotifier.showNotification(message);
    }
}
