/*
 * WebView client shared by the web fragments that maps page-load events onto the fragment's state
 * and hooks. Start records the URL and picks the bridge handlers for it. Finish injects the bridge
 * script, marks it loaded, ends any pull-to-refresh and shows the close button. An error also ends
 * the pull-to-refresh. Each event ends with the fragment's matching reset hook.
 */
package com.evvarel.meiya.ui.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Follows the page's loading: on start it decides whether the page may use the bridge, on finish it
 * loads the bridge's script, ends a pull-to-refresh and shows the close button; links of this
 * program (meiya://) open its screens.
 */
final class BridgeWebViewClient extends WebViewClient {
    private static final String TAG = "BridgeWebViewClient";
    private final BaseWebFragment fragment;

    BridgeWebViewClient(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("meiya://")) {
            MessageManager.getInstance().openUrl(url, fragment.getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.setUrl(url);
        fragment.initEnableJSBridgeHandlerByUrl(url);
        fragment.resetWhenPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.info(TAG, "onPageFinished: " + url);
        // isBridgeLoaded is set only when the fragment has a bridge and its script was just
        // injected for this page.
        if (fragment.mBridge != null) {
            fragment.mBridge.loadWebViewJavascriptBridgeJs();
            fragment.isBridgeLoaded = true;
        }
        if (fragment.ptrLayout != null) {
            fragment.ptrLayout.refreshComplete();
        }
        fragment.showCloseBtn();
        fragment.resetWhenPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Ending the refresh here as well keeps the pull-to-refresh indicator from spinning on a
        // page that failed to load.
        if (fragment.ptrLayout != null) {
            fragment.ptrLayout.refreshComplete();
        }
        fragment.resetWhenReceivedError(view, errorCode, description, failingUrl);
    }
}
