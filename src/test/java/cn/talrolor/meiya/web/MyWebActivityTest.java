/*
 * Starts MyWebActivity the way callers do, through MyWebActivity.start from a plain activity. It
 * then builds the screen from the intent that start recorded and checks the WebView's last loaded
 * URL and its user agent against the app's. The local ApiServer supplies the page address.
 */
package cn.talrolor.meiya.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/** The web screen: opened with a page address, it loads that page with the app's user agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MyWebActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void loadsThePageItIsOpenedWith() {
        String url = ApiServer.baseUrl() + "/web/goods/1";
        // A bare Activity acts as the caller; its shadow records the intent that start() launches
        // instead of opening anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebActivity.start(caller, url);
        Intent started = shadowOf(caller).getNextStartedActivity();

        MyWebActivity activity = Robolectric.buildActivity(MyWebActivity.class, started).setup().get();
        // Runs whatever the screen posted to the main looper during setup, before the WebView is
        // read.
        ShadowLooper.idleMainLooper();

        WebView webView = (WebView) activity.findViewById(R.id.main_webview);
        // Robolectric's WebView shadow records load requests rather than fetching them, so this
        // checks the requested address and not the page content.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(APP.getUserAgent(), webView.getSettings().getUserAgentString());
    }
}
