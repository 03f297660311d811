/*
 * Switches the title bar's right item between text set by the page and the share button. The
 * checks run on the calling thread, then the bar is changed inside runOnUiThread. Each call
 * replaces the right text view's click listener, so only the latest request answers taps.
 */
package com.evvarel.meiya.ui.web;

import android.text.TextUtils;
import android.view.View;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import org.json.JSONObject;

/**
 * The page's "setup_right_baritem": with a title the title bar's right item shows that text;
 * without one it is the share button again. A tap answers {"title": ...} (and shares when it is the
 * share button).
 */
final class RightBaritemHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    RightBaritemHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // Without an activity or a title bar there is nothing to update, and the page gets no
        // answer.
        if (fragment.getActivity() == null || fragment.getBaseTitleBar() == null) {
            return;
        }
        final JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An explicit empty title takes the first branch below and clears the drawable,
                // yet a tap still shares, because the tap only checks whether title is empty.
                final String title = json != null && json.has("title") ? json.optString("title") : "";
                if (json != null && json.has("title")) {
                    fragment.getBaseTitleBar().setRightDrawable(null);
                    fragment.getBaseTitleBar().setRightText(title);
                } else {
                    fragment.getBaseTitleBar().setRightText("");
                    fragment.initShareMenu();
                }
                fragment.getBaseTitleBar().getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty title means the item acts as the share button, so a tap both
                        // opens sharing and answers {"title": ""}.
                        if (TextUtils.isEmpty(title)) {
                            fragment.showShareDialog();
                        }
                        if (callback != null) {
                            callback.call(fragment.singleEntryJSONObject("title", title));
                        }
                    }
                });
            }
        });
    }
}
