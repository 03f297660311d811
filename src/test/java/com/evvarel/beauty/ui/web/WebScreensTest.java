/*
 * Checks the web screens and the pieces behind them. WebActivity and SingleWebActivity are built
 * with a web_url extra and polled until their WebView's last loaded URL is that one. Bridge
 * messages are sent to the fragment the way a page would send them, and WebViewBridge is also
 * driven directly with a host that has no activity. The last test writes an offline package map
 * into the H5 folder and checks how a page path resolves. The server's base URL comes from the
 * api.server.url system property.
 */
package com.evvarel.beauty.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.react.WebViewBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The web screens load the page they are opened with, and the JS bridge answers the page's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        // Runs the app's start step before each test, ahead of building any screen.
        AppStart.sdks();
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a WebView, otherwise the
     * first WebView found below it, or null when there is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webActivityLoadsItsPage() throws Exception {
        String url = System.getProperty("api.server.url") + "/web/goods/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("web_url", url);
        final WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().visible().get();
        // The WebView may be added after setup, so the wait first checks that it exists, then that
        // its last loaded URL is the one passed in.
        UiWaits.until(() -> findWebView(activity.getWindow().getDecorView()) != null
                && url.equals(shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl()));
        // the toolbar tops the screen and the page fills the rest
        int[] at = new int[2];
        activity.findViewById(com.evvarel.meiya.R.id.tool_bar_web).getLocationInWindow(at);
        // A window y of 0 puts the toolbar at the top; the next check wants the WebView taller
        // than half the window.
        assertEquals(0, at[1]);
        assertTrue(findWebView(activity.getWindow().getDecorView()).getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
    }

    private static MyWebFragment openAppPage(String page) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("web_url", page);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().visible().get();
        // The page is shown by a MyWebFragment held in the container, which is where bridge
        // messages are sent.
        MyWebFragment fragment = (MyWebFragment) activity.getSupportFragmentManager().findFragmentById(com.evvarel.meiya.R.id.container);
        WebView web = findWebView(activity.getWindow().getDecorView());
        // The shadow WebView only records loads, so the test calls onPageStarted itself; whatever
        // the fragment does at page start has then run before a message arrives.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        return fragment;
    }

    @Test
    public void thePagesPullToRefreshReloadsThePage() throws Exception {
        MyWebFragment fragment = openAppPage("file:///android_asset/h5/index.html");
        WebView web = findWebView(fragment.getView());
        // The reload count is read first, so the check after is relative and ignores reloads
        // during setup.
        int before = shadowOf(web).getReloadInvocations();

        // The raw JSON a page sends for pull to refresh, with empty data and no callback id.
        fragment.getBridge()._handleMessageFromJs("{\"handlerName\":\"webview_pull_to_refresh\",\"data\":{}}");
        // The reload is posted to the main thread, so the looper is run until idle before
        // counting.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Exactly one more reload: the message reloaded the page once.
        assertEquals(before + 1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aPageCallWithoutACallbackIsHandled() throws Exception {
        MyWebFragment fragment = openAppPage("file:///android_asset/h5/index.html");

        // This message has no callback id; the test passes as long as handling it throws nothing.
        fragment.getBridge()._handleMessageFromJs("{\"handlerName\":\"get_version\",\"data\":{}}");
    }

    @Test
    public void singleWebActivityLoadsItsPage() throws Exception {
        String url = System.getProperty("api.server.url") + "/web/tutorials/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleWebActivity.class);
        intent.putExtra("web_url", url);
        final SingleWebActivity activity = Robolectric.buildActivity(SingleWebActivity.class, intent).setup().visible().get();
        UiWaits.until(() -> findWebView(activity.getWindow().getDecorView()) != null
                && url.equals(shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl()));
    }

    @Test
    public void bridgeAnswersThePagesCalls() throws Exception {
        // A one-slot array lets the anonymous callback hand back its answer.
        final JSONObject[] answer = new JSONObject[1];
        // The host gives no activity and closing does nothing, so only handlers needing neither
        // can answer here.
        WebViewBridge bridge = new WebViewBridge(new WebViewBridge.BridgeHost() {
            @Override
            public android.app.Activity getActivity() {
                return null;
            }

            @Override
            public void closePage() {
            }
        });
        // The answer is read right after dispatch, so get_version must call back before dispatch
        // returns, with a JSONObject.
        bridge.dispatch("get_version", null, new WebViewBridge.ResponseCallback() {
            @Override
            public void onResult(Object data) {
                answer[0] = (JSONObject) data;
            }
        });
        assertEquals(AppUtils.getVersionName(MyApplication.getInstance()), answer[0].getString("version"));
        assertTrue(bridge.hasHandler("get_app_info"));
    }

    @Test
    public void offlinePackageManagerLoadsItsMapFromTheDownloadedFile() throws Exception {
        com.evvarel.beauty.ui.web.offline.H5PackageManager manager =
                com.evvarel.beauty.ui.web.offline.H5PackageManager.getInstance(RuntimeEnvironment.getApplication());
        java.io.File map = new java.io.File(manager.getH5Dir(), "H5PackageMap.json");
        // The map's t equals the upgrade version set next, and H5PackageList maps the feature
        // package to a zip URL.
        com.evvarel.baselibrary.utils.io.FileUtils.writeString(map,
                "{\"t\":201801010000,\"H5PackageList\":{\"feature\":\"http://cdn.example/ab12cd.zip\"},\"pages\":{}}");
        manager.getCache().setUpgradeH5Version(201801010000L);
        manager.updatePackageMap();

        assertEquals("file://" + manager.getH5Dir().getAbsolutePath() + "/ab12cd/feature/index.html",
                manager.resolvePageUrl("feature/index.html"));
    }
}
