/*
 * After the boot-completed broadcast, it initializes the alarm helper and registers its alarms. It
 * then reschedules every stored setting whose key starts with "alarm" by handing that entry's
 * stored value to the alarm scheduler.
 */
package cn.talrolor.meiya.aa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.meiya.aa.util.LogUtil;

import java.util.Map;

/**
 * 开机后注册闹钟
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("BootReceiver", "重启");
        if (intent != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            AlarmHelper.initialize();
            AlarmHelper.registerAlarms(context);
            // 恢复闹钟
            SettingsStore settingsStore = new SettingsStore();
            Map<String, String> map = settingsStore.getAll();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // Only entries with the "alarm" key prefix hold alarm content. All other settings
                // are skipped.
                if (key.startsWith("alarm")) {
                    String content = entry.getValue();
                    AlarmScheduler scheduler = AlarmScheduler.getInstance();
                    scheduler.schedule(context, content);
                }

            }
        }
    }
}
