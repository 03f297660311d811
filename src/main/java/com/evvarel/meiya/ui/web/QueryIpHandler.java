/*
 * Resolves the host named in the page's JSON and answers under "ip". An empty host is answered at
 * once with an error text. Otherwise a new thread runs the blocking lookup and calls the callback
 * from that thread, with either the address or a failure text.
 */
package com.evvarel.meiya.ui.web;

import android.text.TextUtils;
import java.net.InetAddress;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "query_ip": resolves the page's host off the main thread and answers {"ip": ...}.
 */
final class QueryIpHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    QueryIpHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // With no callback or non-JSON data, nothing is answered at all.
        if (callback == null || !(data instanceof JSONObject)) {
            return;
        }
        final String host = ((JSONObject) data).optString("host");
        if (TextUtils.isEmpty(host)) {
            callback.call(fragment.singleEntryJSONObject("ip", "host is null."));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip;
                try {
                    // getByName can block on a DNS lookup, hence the separate thread; any
                    // exception becomes the failure text below.
                    ip = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    ip = "query ip failed.";
                }
                callback.call(fragment.singleEntryJSONObject("ip", ip));
            }
        }).start();
    }
}
