/*
 * Builds the about screen under Robolectric and checks that its version text is filled in. It then
 * clicks the update-check button and drains the main looper, so the check's result is in place
 * before the toast and the two buttons are read.
 */
package cn.talrolor.meiya.user.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** About job: the screen shows the version and an update check ends with "no update" (no update server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndCheckingForAnUpdateFindsNone() {
        // setup() runs create, start and resume, so the layout and its version text exist before
        // findViewById.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        android.widget.TextView version = (android.widget.TextView) activity.findViewById(com.evvarel.meiya.R.id.version);
        assertTrue(version.getText().length() > 0);

        activity.findViewById(com.evvarel.meiya.R.id.checkUpdateButton).performClick();
        // Runs whatever the click posted to the main looper, so the toast and any button changes
        // are in place before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        // With no update found, the check button stays visible and the download button stays
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(com.evvarel.meiya.R.id.checkUpdateButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.evvarel.meiya.R.id.downloadButton).getVisibility());
    }
}
