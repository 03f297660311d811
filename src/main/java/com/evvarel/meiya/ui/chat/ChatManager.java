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
        activity = null;
        openCallback = null;
    }

    /** Told whether the chat window opened. */
    public interface OpenCallback {
        void onOpened();

        void onFailed(String message);
    }

    private android.app.Activity activity;
    private OpenCallback openCallback;

    /** The screen the chat opens over. */
    public ChatManager attach(android.app.Activity activity) {
        this.activity = activity;
        return this;
    }

    public void setOpenCallback(OpenCallback callback) {
        openCallback = callback;
    }

    /** Opens the chat; the chat service can't be had, so the callback is told it failed. */
    public void show() {
        if (openCallback != null) {
            openCallback.onFailed("客服暂时无法连接");
        }
    }
}
