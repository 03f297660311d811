package cn.talrolor.meiya.aa.receiver;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talrolor.meiya.aa.application.APP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings the receivers read: the scheduled alarms (keys starting with "alarm") and the day of
 * the last sign-in.
 */
public class SettingsStore {
    private static final String KEY_SIGN_IN_DAY = "sign_in_day";

    private final SharedPreferences preferences;

    public SettingsStore() {
        preferences = APP.getContext().getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    /** True when the user signed in today (the day is kept as yyyyMMdd under "sign_in_day"). */
    public boolean isSignedIn() {
        return today().equals(preferences.getString(KEY_SIGN_IN_DAY, null));
    }

    public Map<String, String> getAll() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
