/*
 * Triggers the fragment's pull-to-refresh from the page by posting autoRefreshWithResult with
 * runOnUiThread; the page is never answered.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "webview_pull_to_refresh": pulls the page down and reloads it on the main thread.
 */
final class WebViewPullToRefreshHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    WebViewPullToRefreshHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // A fragment with no activity has nothing to post to, so the request is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.autoRefreshWithResult();
            }
        });
    }
}
