/*
 * Bridge handler that passes the page's raw message text to the alarm scheduler and answers the
 * page with "OK".
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.receiver.AlarmScheduler;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "local_notification": keeps the page's message ({"time": ms, ...}) and shows it at that
 * time.
 */
final class AlarmHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    AlarmHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // Without data or an attached activity, nothing is scheduled and the page gets no answer.
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        // The application context is passed rather than the activity. toString() turns whatever
        // object the bridge delivered into the text the scheduler reads.
        AlarmScheduler.getInstance().schedule(fragment.getActivity().getApplicationContext(), data.toString());
        if (callback != null) {
            callback.call("OK");
        }
    }
}
