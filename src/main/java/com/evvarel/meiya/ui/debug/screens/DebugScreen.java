/*
 * Fills the build_version entry of the activity's preference screen with the version name and code
 * from BuildConfig. For example, name 1.2 and code 12 give the summary "1.2 (12)". init runs the
 * same fill.
 */
package com.evvarel.meiya.ui.debug.screens;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.evvarel.meiya.BuildConfig;

/**
 * The debug settings page of MyDebugActivity: fills in the build items of preference_debug.
 */
public class DebugScreen extends DebugPreferenceScreen {

    public DebugScreen(PreferenceActivity activity) {
        super(activity, activity.getPreferenceScreen());
    }

    public void init() {
        populatePreferences();
    }

    @Override
    protected void populatePreferences() {
        Preference version = mScreen.findPreference("build_version");
        // The key may be absent from the screen, in which case nothing is filled.
        if (version != null) {
            version.setSummary(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
        }
    }
}
