/*
 * Builds the debug screen under Robolectric and finds its switch by preference key. It then fires
 * the switch's change listener directly with true and checks that the app's preference store reads
 * the tutorial-play-failed flag as false before and true after.
 */
package com.evvarel.beauty.ui.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.SwitchPreference;

import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.ui.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The debug screen opens with its nested screens, and a switch there takes effect in the app's
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void videoFailSwitchTakesEffect() throws Exception {
        AppStart.sdks();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        SwitchPreference videoFail = (SwitchPreference) activity.findPreference("tutorial_play_fail");
        assertFalse(AppSettings.getInstance().getPreferenceStore().isTutorialPlayFailed());

        // Calls the listener itself rather than clicking the switch, so the assertion covers only
        // what the listener writes to the store, not the switch's own checked state.
        videoFail.getOnPreferenceChangeListener().onPreferenceChange(videoFail, true);
        assertTrue(AppSettings.getInstance().getPreferenceStore().isTutorialPlayFailed());
    }
}
