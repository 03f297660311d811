/*
 * Opens SingleWebActivity the way its static start does: the call queues an intent on the
 * application, and the test builds the activity from that intent. It then checks that the WebView
 * in R.id.supportWebView loaded the given URL and that the title bar shows the given title.
 * Finally, the close view must finish the activity.
 */
package com.evvarel.meiya.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plain web screen, opened as SingleWebActivity.start opens it, loads the page under its title; close ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SingleWebActivityTest {
    @Test
    public void loadsThePageUnderItsTitleAndCloses() {
        SingleWebActivity.start("http://www.app.example/pages/tos.html", "用户协议");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SingleWebActivity activity = Robolectric.buildActivity(SingleWebActivity.class, started).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.supportWebView);
        assertEquals("http://www.app.example/pages/tos.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", activity.getBaseTitleBar().getTitleText());

        // Only a click on the close view is needed to finish the screen.
        activity.findViewById(R.id.tvWebClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
