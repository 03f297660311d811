package com.evvarel.meiya.cmpts.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings (auto play, video quality), kept in preferences.
 */
public class SettingsPreference {
    private final SharedPreferences prefs;
    private boolean autoPlay;
    private int videoQuality;

    public SettingsPreference(Context context) {
        prefs = context.getSharedPreferences("meiya_settings", Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored values and answers this object.
     */
    public SettingsPreference load() {
        autoPlay = prefs.getBoolean("auto_play", true);
        videoQuality = prefs.getInt("video_quality", 0);
        return this;
    }

    /** Hosts the diagnosis screen pings besides the program's own: none are set in this program. */
    public static java.util.List<String> getExtraHosts() {
        return new java.util.ArrayList<>();
    }

    /** Whether videos play by themselves, read from the preferences (on unless turned off). */
    public boolean isAutoPlayOn() {
        return prefs.getBoolean("auto_play", true);
    }

    public boolean isAutoPlayEnabled() {
        return isAutoPlayOn();
    }

    public void setAutoPlay(boolean on) {
        autoPlay = on;
        prefs.edit().putBoolean("auto_play", on).commit();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getVideoQuality() {
        return videoQuality;
    }
}
