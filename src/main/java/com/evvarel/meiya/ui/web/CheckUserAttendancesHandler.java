/*
 * Bridge handler that, when an activity is attached, schedules the sign-in reminder through
 * PushReceiverControl using the application context.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.receiver.PushReceiverControl;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "check_user_attendances": after the user's sign-in the next day's sign-in reminder
 * is set.
 */
final class CheckUserAttendancesHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CheckUserAttendancesHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (fragment.getActivity() != null) {
            PushReceiverControl.scheduleSignInReminder(fragment.getActivity().getApplicationContext());
        }
        // The page gets "OK" even when no activity was attached and nothing was scheduled.
        if (callback != null) {
            callback.call("OK");
        }
    }
}
