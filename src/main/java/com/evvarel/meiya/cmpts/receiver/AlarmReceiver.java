/*
 * Handles a scheduled alarm broadcast: it reads the alarm time carried in the intent, asks
 * AlarmScheduler for the PushMessage stored under that time, and hands it to PushDispatcher. If no
 * message is stored, it only logs a warning.
 */
package com.evvarel.meiya.cmpts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.push.PushDispatcher;
import com.evvarel.meiya.cmpts.push.PushMessage;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("AlarmReceiver", "AlarmReceiver : onReceive");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A missing extra yields -1, which the time >= 0 check below rejects, so intents without a
        // time do nothing.
        long time = intent.getLongExtra("LIVE_ALARM_TIME", -1);
        Logger2.info("AlarmReceiver", "AlarmReceiver : time = " + time);
        if ("com.app.meiya.alarm".equals(action) && time >= 0) {
            PushMessage message = AlarmScheduler.getInstance().findMessage(time);
            if (message != null) {
                PushDispatcher.getInstance().dispatch(message);
            } else {
                Logger2.warn("AlarmReceiver", "AlarmReceiver : time = " + time + "; PushMessage data = null");
            }
        }
    }
}
