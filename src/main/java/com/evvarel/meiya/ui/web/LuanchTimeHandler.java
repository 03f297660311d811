/*
 * Reads the launch count kept in AppPreference and sends it as {"luanch_times": count}.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.AppPreference;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "luanch_times": {"luanch_times": how often the program was started}.
 */
final class LuanchTimeHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    LuanchTimeHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // No callback or no attached activity means no answer, since the preference needs the
        // activity.
        if (callback != null && fragment.getActivity() != null) {
            int count = new AppPreference(fragment.getActivity()).getLaunchCount();
            // The count is sent as a number, not as text.
            callback.call(fragment.singleEntryJSONObject("luanch_times", count));
        }
    }
}
