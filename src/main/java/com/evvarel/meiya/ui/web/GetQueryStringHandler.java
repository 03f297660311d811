/*
 * Sends {"query_string": ...}: the part of the fragment's source address after its first '?', or
 * after its first '#' when there is no '?'.
 */
package com.evvarel.meiya.ui.web;

import android.text.TextUtils;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_query_string": the query (or fragment) of the address the screen was opened with.
 */
final class GetQueryStringHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetQueryStringHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback == null) {
            return;
        }
        String source = fragment.mSourceUrl == null ? "" : fragment.mSourceUrl;
        // '?' wins wherever a '#' stands: "a.html?x=1#top" gives "x=1#top", while "a.html#p" gives
        // "p".
        int index = source.indexOf('?');
        if (index < 0) {
            index = source.indexOf('#');
        }
        // No separator, or a null address, gives "".
        String query = index < 0 ? "" : source.substring(index + 1);
        callback.call(fragment.singleEntryJSONObject("query_string", TextUtils.isEmpty(query) ? "" : query));
    }
}
