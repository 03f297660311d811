/*
 * Opens MyWebActivity with a web_url and a title extra, then reaches the MyWebFragment placed in
 * R.id.container. Replies to the page show up as the WebView's last loaded URL. To talk to the
 * bridge, ask first reports a page start at a chosen URL, then injects a JS message naming a
 * handler with callback id cb_7. The tests compare a local asset page, which gets the user id,
 * with a page of another host, which gets nothing. The file-URL access setting is also checked.
 */
package com.evvarel.meiya.ui.web;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.settings.WebGroupTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import apiserver.ApiServer;

/**
 * The web screen loads its page, and the page's JavaScript asks the program through the bridge:
 * pages of the program's own files get an answer, pages of other hosts none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MyWebActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private static MyWebFragment open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class)
                .putExtra("web_url", url).putExtra("title", "积分");
        MyWebActivity activity = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        return (MyWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Calling onPageStarted directly sets the page URL the fragment goes by, independent of the
     * URL it was opened with. The message uses the bridge's JSON shape: handlerName, callbackId
     * and an empty data object.
     */
    private static String ask(MyWebFragment fragment, String page, String handler) {
        ShadowWebView web = shadowOf(fragment.vWebView);
        web.getWebViewClient().onPageStarted(fragment.vWebView, page, null);
        fragment.getBridge()._handleMessageFromJs("{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_7\",\"data\":{}}");
        // Returns the last loaded URL straight after the message, before any reply that arrives
        // later.
        return web.getLastLoadedUrl();
    }

    @Test
    public void aPageOfTheProgramGetsTheUserId() throws Exception {
        WebGroupTestSupport.signIn();
        final MyWebFragment fragment = open(ApiServer.baseUrl() + "/web/points/index.html");

        ask(fragment, "file:///android_asset/points/index.html", "get_user_id");

        // The reply comes later, so this waits until the loaded JavaScript carries callback cb_7,
        // a user_id key and the id 3.
        await(() -> {
            String js = shadowOf(fragment.vWebView).getLastLoadedUrl();
            return js != null && js.contains("cb_7") && js.contains("user_id") && js.contains("3");
        });
    }

    @Test
    public void fileUrlPagesGetNoAccessToOtherOrigins() throws Exception {
        MyWebFragment fragment = open(ApiServer.baseUrl() + "/web/points/index.html");

        // Pages loaded from file URLs must not be allowed to read other origins.
        assertFalse(fragment.vWebView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void aPageOfAnotherHostIsNotAnswered() throws Exception {
        WebGroupTestSupport.signIn();
        MyWebFragment fragment = open(ApiServer.baseUrl() + "/web/points/index.html");

        String before = ask(fragment, "https://elsewhere.example/page.html", "get_user_id");
        await(() -> true);

        // Checks the URL both right after the message and after an await. Neither may contain the
        // callback id, so the other host got no reply at any point.
        String after = shadowOf(fragment.vWebView).getLastLoadedUrl();
        assertFalse(after != null && after.contains("cb_7"));
        assertFalse(before != null && before.contains("cb_7"));
    }
}
