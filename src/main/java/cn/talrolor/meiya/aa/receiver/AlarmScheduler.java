package cn.talrolor.meiya.aa.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.cmpts.push.PushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Local notifications at a set time. Each is kept in SettingsStore under "alarm" + its time, as
 * the JSON of a push message with a "time" field (milliseconds), and an alarm is set that makes
 * AlarmReceiver show it.
 */
public class AlarmScheduler {
    public static final String ACTION_ALARM = "com.app.meiya.alarm";
    public static final String EXTRA_TIME = "LIVE_ALARM_TIME";

    private static final AlarmScheduler instance = new AlarmScheduler();

    public static AlarmScheduler getInstance() {
        return instance;
    }

    /** Stores the alarm described by content and sets it; content without a time is ignored. */
    public void schedule(Context context, String content) {
        JsonObject json = new JsonParser().parse(content).getAsJsonObject();
        if (!json.has("time")) {
            return;
        }
        long time = json.get("time").getAsLong();
        new SettingsStore().put("alarm" + time, content);
        Intent intent = new Intent(ACTION_ALARM);
        intent.setClass(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_TIME, time);
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) (time / 1000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    /** The message stored for that time, or null. */
    public PushMessage findMessage(long time) {
        String content = new SettingsStore().get("alarm" + time);
        return content == null ? null : new Gson().fromJson(content, PushMessage.class);
    }
}
