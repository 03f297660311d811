/*
 * Works like share_action, but Gson maps the whole JSON onto WebShareObject, so the page's
 * per-channel blocks fill the matching fields. The callback is stored before the dialog opens.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.share.WebShareObject;
import com.google.gson.Gson;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "share_channel_action": shares the page's content per channel (default_share,
 * wechat_session, wechat_timeline, weibo, qzone).
 */
final class ShareChannelActionHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    ShareChannelActionHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (!(data instanceof JSONObject)) {
            return;
        }
        Logger2.debug("share_channel_action", "" + data);
        JSONObject json = (JSONObject) data;
        WebShareObject shareObject = new Gson().fromJson(json.toString(), WebShareObject.class);
        fragment.mShareCallBack = callback;
        // id defaults to 0 and model_name to null when the page leaves them out. These are the
        // same values share_action always passes.
        fragment.createWebActionShareObject(shareObject, json.optLong("id", 0), json.optString("model_name", null));
        fragment.showShareDialog();
    }
}
