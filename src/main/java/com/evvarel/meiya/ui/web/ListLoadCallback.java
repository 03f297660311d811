/*
 * Saves the page's choice for the daily sign-in reminder in SettingsStore, schedules the reminder
 * when it is turned on, and answers with the stored state as {"status": 1|0}.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.receiver.PushReceiverControl;
import com.evvarel.meiya.cmpts.receiver.SettingsStore;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "daily_reminder_local_notification": turns the daily sign-in reminder on ({"status": 1})
 * or off, and answers the state kept.
 */
final class ListLoadCallback implements WVJBHandler {
    private final MyWebFragment fragment;

    ListLoadCallback(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        // Missing data, non-object data or no "status" key count as 1 (on); any other number, such
        // as 0 or 2, turns it off.
        int status = data instanceof JSONObject ? ((JSONObject) data).optInt("status", 1) : 1;
        SettingsStore store = new SettingsStore(fragment.getActivity());
        store.setSignInReminderOff(status != 1);
        if (status == 1) {
            // Only switching on schedules; switching off here only stores the flag.
            PushReceiverControl.scheduleSignInReminder(fragment.getActivity().getApplicationContext());
        }
        if (callback != null) {
            callback.call(fragment.singleEntryJSONObject("status", store.isSignInReminderOff() ? 0 : 1));
        }
    }
}
