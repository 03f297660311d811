/*
 * Checks the About screen under Robolectric against the local API server, which is started once
 * for the class. The test reads the version label, then lets the main looper run so the update
 * check can finish. It then waits until only the current-version button shows, taps it, and
 * compares the toast with the app's own string.
 */
package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.settings.about.AboutActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

/**
 * About: the short app version, and the update check against the server's latest version finds the
 * app up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void showsTheVersionAndThatItIsTheLatest() throws Exception {
        Person.appStarted();
        // setup() runs create, start and resume, so the version label is already filled in when it
        // is read on the next line.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(screen.getString(R.string.about_version, "4.1.2"),
                ((TextView) screen.findViewById(R.id.tv_app_version)).getText().toString());

        // Advances the paused main looper's clock by one second, so that tasks posted with delays
        // up to then run before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final View current = screen.findViewById(R.id.btn_current_version);
        // The wait passes only once the current-version button is visible and the new-version
        // button is gone.
        Waits.until(() -> current.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.btn_new_version).getVisibility() == View.GONE);
        tap(current);
        // Compares against the string resource rather than literal text, so a change of wording
        // does not break the test.
        assertEquals(screen.getString(R.string.update_version_last), ShadowToast.getTextOfLatestToast());
    }
}
