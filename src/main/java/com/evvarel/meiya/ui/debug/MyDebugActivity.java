/*
 * Shows the debug settings screen. The preference hierarchy is inflated from preference_debug
 * first, and a DebugScreen built with this activity is initialised after it.
 */
package com.evvarel.meiya.ui.debug;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.debug.screens.DebugScreen;

/**
 * The annotation only tells lint which API level these calls target; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MyDebugActivity extends PreferenceActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_debug);

        DebugScreen screen = new DebugScreen(this);
        screen.init();
    }
}
