/*
 * Fetches a login token through the fragment's getOpenToken and answers the page from that
 * request's callbacks with {"token": ...}.
 */
package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.common.m.OpenToken;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_login_token": {"token": a one-time token of this user}, "{}" when the server
 * gives none.
 */
final class GetLoginTokenHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetLoginTokenHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // Without a callback the token is not even requested.
        if (callback == null) {
            return;
        }
        fragment.getOpenToken(new ResponseCallBack<OpenToken>() {
            @Override
            public void onSuccess(HttpResponse<OpenToken> response) {
                OpenToken token = response.data;
                // A response without data, like a failed request, is answered with the text "{}"
                // rather than a JSON object.
                callback.call(token == null ? "{}" : fragment.singleEntryJSONObject("token", token.token));
            }

            @Override
            public void onException(HttpException e) {
                // Failure details are not passed on; the page only sees the empty answer.
                callback.call("{}");
            }
        });
    }
}
