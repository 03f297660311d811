package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "navi_webview_action": opens the page's address (local:// ones from the offline
 * pages) in a new web screen.
 */
final class PublishingChangeCallback implements WVJBHandler {
    private final MyWebFragment fragment;

    PublishingChangeCallback(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        Logger2.debug(MyWebFragment.TAG, "navi_webview_action: " + data);
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        MyWebActivity.start(fragment.getActivity(), data.toString());
        if (callback != null) {
            callback.call(null);
        }
    }
}
