package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * After a login the page asked for failed: the page is told {"status": "false"} when it wanted an
 * answer (response type "callback").
 */
final class LoginFailedCallback implements Runnable {
    private final BaseWebFragment fragment;
    private final String responseType;
    private final WVJBResponseCallback callback;

    LoginFailedCallback(BaseWebFragment fragment, String responseType, WVJBResponseCallback callback) {
        this.fragment = fragment;
        this.responseType = responseType;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (BaseWebFragment.RESPONSE_TYPE_CALLBACK.equals(responseType) && callback != null) {
            callback.call(fragment.singleEntryJSONObject("status", "false"));
        }
    }
}
