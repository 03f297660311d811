/*
 * Builds a WebShareObject whose default_share holds the page's title, content, url and image_url,
 * and registers it with the fragment. The page's callback is stored in mShareCallBack before the
 * dialog opens, so the outcome of the share can reach the page. The object is passed with id 0 and
 * no model name.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.share.WebShareContent;
import com.evvarel.meiya.ui.share.WebShareObject;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "share_action": shares the page's title, content, url and image; the answer tells
 * whether the share went through.
 */
final class ShareActionHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    ShareActionHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (!(data instanceof JSONObject)) {
            return;
        }
        Logger2.debug("share_action", "" + data);
        JSONObject json = (JSONObject) data;
        WebShareContent content = new WebShareContent();
        // optString gives an empty string for a missing key, so any field the page leaves out
        // becomes empty text, not null.
        content.title = json.optString("title");
        content.content = json.optString("content");
        content.url = json.optString("url");
        content.image_url = json.optString("image_url");
        WebShareObject shareObject = new WebShareObject();
        shareObject.default_share = content;
        fragment.mShareCallBack = callback;
        fragment.createWebActionShareObject(shareObject, 0, null);
        fragment.showShareDialog();
    }
}
