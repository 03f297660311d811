package com.evvarel.meiya.ui.chat;

/**
 * The customer-service chat of the program. The chat service can't be had here: nothing is
 * opened, so release has nothing to let go.
 */
public final class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
