package com.evvarel.meiya.ui.chat;

import android.app.Activity;

/**
 * Readies the customer-service chat before it is opened: the chat service can't be had here, so
 * it only ties the chat to the program's context.
 */
public final class ChatHelper {
    private ChatHelper() {
    }

    public static void prepare(Activity activity) {
        if (activity != null) {
            ChatManager.getInstance().attach(activity);
        }
    }
}
