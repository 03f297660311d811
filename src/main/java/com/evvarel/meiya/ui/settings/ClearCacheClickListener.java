/*
 * Passes a click on the clear-cache row to the fragment's clearFileCache, which does all the work.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;

/**
 * The "clear cache" row.
 */
final class ClearCacheClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    ClearCacheClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearFileCache();
    }
}
