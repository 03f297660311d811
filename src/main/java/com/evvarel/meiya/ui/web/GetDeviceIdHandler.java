/*
 * Sends {"device_id": ...} with the id NetworkUtils gives for this device.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.commons.NetworkUtils;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_device_id": {"device_id": this device's id}.
 */
final class GetDeviceIdHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetDeviceIdHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Without a callback, or once the fragment has no activity, nothing is sent; the id needs
        // the activity as its context.
        if (callback != null && fragment.getActivity() != null) {
            callback.call(fragment.singleEntryJSONObject("device_id", NetworkUtils.getDeviceId(fragment.getActivity())));
        }
    }
}
