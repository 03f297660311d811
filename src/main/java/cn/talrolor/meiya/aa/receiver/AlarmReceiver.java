/*
 * Handles alarm broadcasts: when the action is the alarm action and the intent carries a
 * non-negative alarm time, it asks the alarm scheduler for the push message stored under that time
 * and shows it as a notification. If no message is found, it logs an error instead.
 */
package cn.talrolor.meiya.aa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.meiya.aa.util.LogUtil;

import com.evvarel.meiya.cmpts.push.PushMessage;
import com.evvarel.meiya.cmpts.push.PushNotifier;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("AlarmReceiver", "AlarmReceiver : onReceive");
        if (intent != null) {
            final String action = intent.getAction();
            // The default of -1 marks a missing extra, and the time check below rejects it.
            long time = intent.getLongExtra("LIVE_ALARM_TIME", -1);

            LogUtil.debug("AlarmReceiver", "AlarmReceiver : time = " + time);
            if ("com.app.meiya.alarm".equals(action) && time >= 0) {
                // The alarm time is the key that finds the stored message.
                final PushMessage data = AlarmScheduler.getInstance().findMessage(time);
                if (data != null) {
                    PushNotifier.getInstance();
                    PushNotifier.showNotification(data);
                } else {
                    LogUtil.error("AlarmReceiver", "AlarmReceiver : time = " + time + "; PushMessage data = null");
                }
            }
        }
    }
}
