/*
 * Sets the title bar's text from the page's "title"; the page is never answered.
 */
package com.evvarel.meiya.ui.web;

import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "set_webview_title": puts the page's title in the title bar.
 */
final class SetWebviewTitleHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    SetWebviewTitleHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Data without a "title" key, or a fragment with no activity, leaves the title unchanged.
        // A title that is present but empty is still applied.
        if (!(data instanceof JSONObject) || !((JSONObject) data).has("title") || fragment.getActivity() == null) {
            return;
        }
        final String title = ((JSONObject) data).optString("title");
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title bar is checked again when the runnable runs on the UI thread, not only
                // when it was posted.
                if (fragment.getBaseTitleBar() != null) {
                    fragment.getBaseTitleBar().setTitleText(title);
                }
            }
        });
    }
}
