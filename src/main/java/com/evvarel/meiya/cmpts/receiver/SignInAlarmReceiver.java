/*
 * Shows the daily sign-in reminder. When the signin alarm action arrives and the reminder is not
 * switched off in SettingsStore, it builds a sign-in PushMessage through PushReceiverControl and
 * dispatches it straight away.
 */
package com.evvarel.meiya.cmpts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.push.PushDispatcher;
import com.evvarel.meiya.cmpts.push.PushMessage;

/**
 * 每日签到提醒的接收器
 */
public class SignInAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("SignInAlarmReceiver", "签到提醒");
        if (intent == null) {
            return;
        }

        SettingsStore settingsStore = new SettingsStore();
        // The off-switch is checked before the action, so a disabled reminder returns without
        // touching PushReceiverControl.
        if (settingsStore.isSignInReminderOff()) {
            return;
        }

        if ("com.app.meiya.alarm.signin".equals(intent.getAction())) {
            PushReceiverControl.reset();
            PushMessage msg = PushReceiverControl.createSignInMessage(context);

            //直接分发消息
            PushDispatcher.getInstance().dispatch(msg);
        }
    }
}
