/*
 * Stores the auto-play flag and the video quality index in the preference file named settings.
 * Getters supply defaults, and setters put a value on the editor and commit it at once.
 */
package cn.talrolor.meiya.settings;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class SettingsPreference extends BasePreference {
    public SettingsPreference(Context context) {
        super(context, "settings");
    }

    public boolean isAutoPlay() {
        return sharedPreferences.getBoolean("wifi_auto_play", true);
    }

    public void setAutoPlay(boolean value) {
        getEditor().putBoolean("wifi_auto_play", value);
        commit();
    }

    /**
     * An index into the video quality options, 0 until a choice is saved.
     */
    public int getVideoQuality() {
        return sharedPreferences.getInt("video_quality", 0);
    }

    public void setVideoQuality(int value) {
        getEditor().putInt("video_quality", value);
        commit();
    }
}
