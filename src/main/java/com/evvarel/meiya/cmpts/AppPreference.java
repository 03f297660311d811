package com.evvarel.meiya.cmpts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small program state kept in preferences: the state of the update download.
 */
public class AppPreference {
    private final SharedPreferences prefs;

    public AppPreference(Context context) {
        prefs = context.getSharedPreferences("meiya_app_preference", Context.MODE_PRIVATE);
    }

    public boolean isDownloadComplete() {
        return prefs.getBoolean("download_complete", false);
    }

    public void setDownloadComplete(boolean complete) {
        prefs.edit().putBoolean("download_complete", complete).commit();
    }

    public boolean isDownloading() {
        return prefs.getBoolean("downloading", false);
    }

    public void setDownloading(boolean downloading) {
        prefs.edit().putBoolean("downloading", downloading).commit();
    }
}
