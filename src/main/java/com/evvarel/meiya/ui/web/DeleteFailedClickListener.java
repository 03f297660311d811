/*
 * Bridge handler that shows a one-button alert built by the fragment's dialog helper from the
 * page's JSON.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "myAlert": an alert with the page's title and message.
 */
final class DeleteFailedClickListener implements WVJBHandler {
    private final MyWebFragment fragment;

    DeleteFailedClickListener(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            // A missing title or message becomes an empty string. Only the positive button "确定"
            // (OK) is given; the other texts and listeners are null, and the page gets no answer.
            fragment.mMeiyaDialogHelper.createDialog(json.optString("title"), json.optString("message"), null, null, "确定", null).show();
        } else {
            // Non-object data is only logged.
            Logger2.warn(MyWebFragment.TAG, "setupAlertDialog: data is null.");
        }
    }
}
