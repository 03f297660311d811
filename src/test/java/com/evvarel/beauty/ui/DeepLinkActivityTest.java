/*
 * Opens DeepLinkActivity with an applinks URI while the application is marked not enabled, then
 * reads two activity starts in order. The first start is MainActivity and the second is the screen
 * for the route embedded after page=. Each start is polled for with UiWaits before being popped.
 */
package com.evvarel.beauty.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A meiya://applinks/page=ROUTE link opens the route's screen; when the app has not been started
 * yet, MainActivity opens first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void opensTheRouteInItsUri() throws Exception {
        AppStart.sdks();
        // With the flag set false, the link takes the path for an app that has not been started
        // yet, which is why MainActivity comes first.
        MyApplication.getInstance().setEnabled(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("meiya://applinks/page=meiya://channels/1"));
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();

        UiWaits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Popping the MainActivity start leaves the routed start as the next one in the queue.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());

        UiWaits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("1", routed.getStringExtra(ChannelDetailActivity.EXTRA_CHANNEL_ID));
    }
}
