package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * After a login the page asked for: the page is reloaded (response type "reload") or told
 * {"status": "true"} (response type "callback").
 */
final class LoginSuccessCallback implements Runnable {
    private final BaseWebFragment fragment;
    private final String responseType;
    private final WVJBResponseCallback callback;

    LoginSuccessCallback(BaseWebFragment fragment, String responseType, WVJBResponseCallback callback) {
        this.fragment = fragment;
        this.responseType = responseType;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (BaseWebFragment.RESPONSE_TYPE_RELOAD.equals(responseType)) {
            if (fragment.vWebView != null) {
                fragment.vWebView.reload();
            }
        } else if (BaseWebFragment.RESPONSE_TYPE_CALLBACK.equals(responseType) && callback != null) {
            callback.call(fragment.singleEntryJSONObject("status", "true"));
        }
    }
}
