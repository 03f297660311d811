/*
 * Reads debug switches from the private preferences file "meiya_debug_settings". Each getter
 * returns its default, false or 0, when the key was never written, so a stored 0 and an absent
 * limit read the same.
 */
package com.evvarel.meiya.cmpts.flags;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug switches kept in preferences.
 */
public class AppSettings {
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("meiya_debug_settings", Context.MODE_PRIVATE);
    }

    public boolean isWeiboAuthTestEnabled() {
        return prefs.getBoolean("weibo_auth_test", false);
    }

    public boolean isWeiboShareTestEnabled() {
        return prefs.getBoolean("weibo_share_test", false);
    }

    /**
     * 0 when not set.
     */
    public int getHeapSizeLimit() {
        return prefs.getInt("heap_size_limit", 0);
    }
}
