/*
 * Sends {"network_state": ...} with the connection type NetworkUtils reports for the activity.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.commons.NetworkUtils;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_network_state": {"network_state": the connection's type}.
 */
final class GetNetworkStateHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetNetworkStateHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // No callback or no attached activity means no answer, since the type is read through the
        // activity.
        if (callback != null && fragment.getActivity() != null) {
            callback.call(fragment.singleEntryJSONObject("network_state", NetworkUtils.getNetworkType(fragment.getActivity())));
        }
    }
}
