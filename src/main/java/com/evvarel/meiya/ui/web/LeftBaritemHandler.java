package com.evvarel.meiya.ui.web;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import org.json.JSONObject;

/**
 * The page's "setup_left_baritem": with a title the title bar's left item shows that text (the close
 * button goes); without one the back arrow comes back. A tap on the item answers {"title": ...}.
 */
final class LeftBaritemHandler implements WVJBHandler {
    private final MyWebFragment fragment;
    /** The left item's arrow as the title bar first showed it, put back when the page drops its title. */
    private Drawable backDrawable;

    LeftBaritemHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        if (fragment.getActivity() == null || fragment.getBaseTitleBar() == null) {
            return;
        }
        final JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backDrawable == null) {
                    backDrawable = fragment.getBaseTitleBar().getLeftTextView().getCompoundDrawables()[0];
                }
                final String title = json != null && json.has("title") ? json.optString("title") : "";
                if (json != null && json.has("title")) {
                    if (fragment.tvClose != null) {
                        fragment.tvClose.setVisibility(View.GONE);
                    }
                    fragment.getBaseTitleBar().getLeftTextView().setText(title);
                    fragment.getBaseTitleBar().setLeftDrawable(null);
                } else {
                    fragment.getBaseTitleBar().getLeftTextView().setText("");
                    fragment.getBaseTitleBar().setLeftDrawable(backDrawable);
                }
                fragment.getBaseTitleBar().getLeftTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.call(fragment.singleEntryJSONObject("title", title));
                        }
                    }
                });
            }
        });
    }
}
