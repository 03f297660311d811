package com.evvarel.meiya.ui.settings;

import android.app.Activity;

/**
 * Deletes the cached files (off the main thread), then ends the clearing on the main thread.
 */
final class ClearCacheRunnable implements Runnable {
    private final SettingsFragment fragment;
    private final Runnable done;

    ClearCacheRunnable(SettingsFragment fragment, DismissDialogCallback done) {
        this.fragment = fragment;
        this.done = done;
    }

    @Override
    public void run() {
        fragment.mCacheManager.clear();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(done);
        } else {
            fragment.isClearingCache = false;
        }
    }
}
