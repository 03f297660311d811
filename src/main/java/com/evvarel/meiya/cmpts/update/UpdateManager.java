package com.evvarel.meiya.cmpts.update;

import android.content.Context;

import com.evvarel.meiya.cmpts.AppPreference;

/**
 * The main screen's hold on the program update: who is told of an update, and whether one is
 * being downloaded (UpdateService keeps that state in AppPreference).
 */
public class UpdateManager {
    private final AppPreference preference;
    private UpdateListener listener;

    public UpdateManager(Context context) {
        preference = new AppPreference(context);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public boolean isUpdating() {
        return preference.isDownloading();
    }
}
