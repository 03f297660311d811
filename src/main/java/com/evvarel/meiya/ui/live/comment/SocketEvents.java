package com.evvarel.meiya.ui.live.comment;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Helpers for the comment socket's listeners: they are called on the socket's thread.
 */
final class SocketEvents {
    private SocketEvents() {
    }

    /** Runs r on the main thread while the fragment is still attached. */
    static void runOnUi(OnlineLiveCommentFragment fragment, Runnable r) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    /** The event's first argument as a JSON object, or an empty one. */
    static JSONObject json(Object... args) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof JSONObject) {
                return (JSONObject) args[0];
            }
            try {
                return new JSONObject(String.valueOf(args[0]));
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }
}
