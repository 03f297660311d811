/*
 * Persists two download flags, both defaulting to false, in the "update" preferences file;
 * UpdateService writes them and UpdateChecker reads them to decide whether a cached APK may be
 * installed.
 */
package com.evvarel.beauty.component.update;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePreferences;

public class UpdatePrefs extends BasePreferences {
    public UpdatePrefs(Context context) {
        super(context, "update");
    }

    public boolean isDownloadSuccess() {
        return this.preferences.getBoolean("download_apk_success", false);
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        // Each setter commits at once, so the flag is stored before the next read.
        edit().putBoolean("download_apk_success", downloadSuccess).commit();
    }

    public boolean isDownloadInProgress() {
        return this.preferences.getBoolean("download_apk_in_progress", false);
    }

    public void setDownloadInProgress(boolean inProgress) {
        edit().putBoolean("download_apk_in_progress", inProgress).commit();
    }
}
