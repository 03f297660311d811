package com.evvarel.meiya.cmpts.push.receiver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last push message and when it came, so that a repeat within a minute is not
 * shown twice.
 */
class PushTimeRecorder {
    private final SharedPreferences prefs;

    PushTimeRecorder(Context context) {
        prefs = context.getSharedPreferences("push_time_recorder", Context.MODE_PRIVATE);
    }

    long getLastTime() {
        return prefs.getLong("last_time", 0L);
    }

    void setLastTime(long time) {
        prefs.edit().putLong("last_time", time).commit();
    }

    /**
     * Empty when none was received yet.
     */
    String getLastMessage() {
        return prefs.getString("last_message", "");
    }

    void setLastMessage(String message) {
        prefs.edit().putString("last_message", message).commit();
    }
}
