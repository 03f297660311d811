package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Lets a page's call reach its handler only while the page may use the bridge
 * (BaseWebFragment.isEnableJSBridgeHandler); otherwise the call is dropped unanswered.
 */
final class LogoutCallback implements WVJBHandler {
    private final MyWebFragment fragment;
    private final String name;
    private final WVJBHandler handler;

    LogoutCallback(MyWebFragment fragment, String name, WVJBHandler handler) {
        this.fragment = fragment;
        this.name = name;
        this.handler = handler;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (!fragment.isEnableJSBridgeHandler) {
            Logger2.debug(MyWebFragment.TAG, "不允许执行" + name);
            return;
        }
        Logger2.debug(MyWebFragment.TAG, "handle" + name);
        handler.handle(data, callback);
    }
}
