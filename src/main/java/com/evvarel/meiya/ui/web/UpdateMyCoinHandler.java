/*
 * Asks the fragment to fetch the user's points again, then answers "OK" straight away, without
 * waiting for that fetch to end. Without a callback the refresh still happens.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "update_my_coin": the user's points are fetched again.
 */
final class UpdateMyCoinHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    UpdateMyCoinHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        fragment.updatePoints();
        if (callback != null) {
            callback.call("OK");
        }
    }
}
