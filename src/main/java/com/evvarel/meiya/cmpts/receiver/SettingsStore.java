/*
 * Wraps the "meiya_settings_store" preferences file, which holds both the sign-in reminder switch
 * and free string entries such as AlarmScheduler's "alarm" plus time messages. Every write uses
 * commit(), so it blocks until the value is saved.
 */
package com.evvarel.meiya.cmpts.receiver;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reminder settings and the scheduled alarms (one "alarm" + time entry per alarm).
 */
public class SettingsStore {
    static final String KEY_SIGN_IN_REMINDER_OFF = "sign_in_reminder_off";

    private final SharedPreferences preferences;

    public SettingsStore() {
        // Takes the context from ApplicationHolder, so the store can be made where no Context is
        // at hand, for example in AlarmScheduler.findMessage.
        this(ApplicationHolder.context());
    }

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("meiya_settings_store", Context.MODE_PRIVATE);
    }

    public boolean isSignInReminderOff() {
        return preferences.getBoolean(KEY_SIGN_IN_REMINDER_OFF, false);
    }

    public void setSignInReminderOff(boolean off) {
        preferences.edit().putBoolean(KEY_SIGN_IN_REMINDER_OFF, off).commit();
    }

    /**
     * Every entry as text.
     */
    public Map<String, String> getAll() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            // Non-string values, such as the boolean reminder flag, become "true" or "false"
            // through String.valueOf.
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    public String get(String key) {
        // Returns null for a missing key. SharedPreferences throws ClassCastException if the key
        // holds a non-string, such as KEY_SIGN_IN_REMINDER_OFF.
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
