package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Answers a page's message sent without a handler's name: it is only logged and acknowledged.
 */
final class H5CallHandler implements WVJBHandler {
    private final BaseWebFragment fragment;

    H5CallHandler(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        Logger2.info("H5CallHandler", "handle js message:" + data + " on " + fragment.mArgUrl);
        if (callback != null) {
            callback.call("hi, from android");
        }
    }
}
