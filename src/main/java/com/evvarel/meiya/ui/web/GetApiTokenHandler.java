/*
 * Signs the page's parameters: their keys are sorted, the pairs are joined as key=value with '&',
 * and the text is hashed by HashUtils.hash and sent as {"signature": ...}.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.utils.HashUtils;
import java.util.Iterator;
import java.util.TreeMap;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_api_token": {"signature": the MD5 of the page's parameters, sorted by key}.
 */
final class GetApiTokenHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetApiTokenHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) data;
        // TreeMap orders keys by String comparison, which is case-sensitive: "B" sorts before "a".
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values into text, so a number 5 is signed as "5".
            sorted.put(key, json.optString(key));
        }
        StringBuilder text = new StringBuilder();
        for (String key : sorted.keySet()) {
            // The '&' goes only between pairs: {"b":"2","a":"1"} gives "a=1&b=2".
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(key).append('=').append(sorted.get(key));
        }
        callback.call(fragment.singleEntryJSONObject("signature", HashUtils.hash(text.toString())));
    }
}
