/*
 * After the device finishes booting, resets and re-registers the push receivers, then re-schedules
 * the saved alarms. Each SettingsStore entry whose key starts with "alarm" has its value passed to
 * AlarmScheduler.schedule.
 */
package com.evvarel.meiya.cmpts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.cmpts.log.Logger2;

import java.util.Map;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("BootReceiver", "重启");
        if (intent != null) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                PushReceiverControl.reset();
                PushReceiverControl.register(context);

                Map<String, String> data = new SettingsStore().getAll();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();
                    // Only keys with the "alarm" prefix are treated as saved alarms; other
                    // settings are skipped.
                    if (key.startsWith("alarm")) {
                        String value = entry.getValue();
                        AlarmScheduler.getInstance().schedule(context, value);
                    }
                }

            }
        }

    }

}
