/*
 * Stand-in for GrowingIO's analytics entry point (the SDK is not served): it starts with the app's
 * configuration, keeps the custom user variables, and sends nothing anywhere.
 */
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;
    private final Map<String, String> userVariables = new HashMap<>();

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance = new GrowingIO(configuration);
        return instance;
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) instance = new GrowingIO(new Configuration());
        return instance;
    }

    public GrowingIO setCS1(String key, String value) {
        return setUserVariable(key, value);
    }

    public GrowingIO setCS3(String key, String value) {
        return setUserVariable(key, value);
    }

    private GrowingIO setUserVariable(String key, String value) {
        if (value == null) userVariables.remove(key); else userVariables.put(key, value);
        return this;
    }

    /**
     * trackBanner ignores the banner and its descriptions and only returns this, where the SDK
     * tracks the banner.
     */
    public GrowingIO trackBanner(View banner, List<String> descriptions) {
        return this;
    }

    public static void trackWebView(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
