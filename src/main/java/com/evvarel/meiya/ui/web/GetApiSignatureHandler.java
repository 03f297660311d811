/*
 * Merges the page's "header" and "params" objects into one and signs the result by handing it to a
 * new GetApiTokenHandler, which sends {"signature": ...} to the same callback.
 */
package com.evvarel.meiya.ui.web;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Iterator;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_api_signature": {"signature": ...} over the page's header and parameters, signed
 * as "get_api_token" signs.
 */
final class GetApiSignatureHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetApiSignatureHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Data that is not a JSON object gets no answer.
        if (callback == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) data;
        JSONObject all = new JSONObject();
        try {
            // "header" is copied first, so a key present in both ends with its "params" value,
            // since put replaces.
            for (String part : new String[]{"header", "params"}) {
                JSONObject object = json.optJSONObject(part);
                if (object != null) {
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        all.put(key, object.opt(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or non-object part is skipped; with neither, the empty object is signed.
        new GetApiTokenHandler(fragment).handle(all, callback);
    }
}
