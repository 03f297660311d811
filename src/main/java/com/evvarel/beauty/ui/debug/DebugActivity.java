/*
 * Opens the debug settings: it loads the base preference XML, and the root AppDebugScreen then
 * fills that screen when getScreen runs its buildPreferences.
 */
package com.evvarel.beauty.ui.debug;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evvarel.meiya.R;

public class DebugActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_debug);

        AppDebugScreen screen = new AppDebugScreen(this);
        screen.getScreen();
    }
}
