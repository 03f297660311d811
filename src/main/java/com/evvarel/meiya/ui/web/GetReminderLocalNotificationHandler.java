/*
 * Reports whether the daily sign-in reminder is enabled, as read from SettingsStore.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.receiver.SettingsStore;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_reminder_local_notification": {"status": 1} while the daily sign-in reminder is on.
 */
final class GetReminderLocalNotificationHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetReminderLocalNotificationHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // No callback or no attached activity means no answer, as the store needs the activity.
        if (callback != null && fragment.getActivity() != null) {
            boolean off = new SettingsStore(fragment.getActivity()).isSignInReminderOff();
            // The stored flag means "off", so it is inverted: off gives 0, on gives 1.
            callback.call(fragment.singleEntryJSONObject("status", off ? 0 : 1));
        }
    }
}
