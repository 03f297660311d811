/*
 * Bridge handler that shows a toast whose text and length come from the page's JSON.
 */
package com.evvarel.meiya.ui.web;

import android.text.TextUtils;
import android.widget.Toast;
import com.evvarel.meiya.cmpts.log.Logger2;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "my_toast": shows the page's text, long when its delay is over 3 s.
 */
final class DeletePendingClickListener implements WVJBHandler {
    private final MyWebFragment fragment;

    DeletePendingClickListener(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Non-object data or a detached fragment is only logged, and no toast is shown.
        if (!(data instanceof JSONObject) || fragment.getActivity() == null) {
            Logger2.warn(MyWebFragment.TAG, "setupToastDialog: data is null");
            return;
        }
        JSONObject json = (JSONObject) data;
        // delay is read as an int and defaults to 0, which gives a short toast.
        final int delay = json.optInt("delay", 0);
        final String content = json.optString("content");
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empty or missing content falls back to "加载中..." (loading...).
                String text = TextUtils.isEmpty(content) ? "加载中..." : content;
                // Android toasts have only two lengths: a delay of 4 or more gives the long one,
                // and 3 or less, including 0, gives the short one.
                Toast.makeText(fragment.getActivity(), text, delay > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
