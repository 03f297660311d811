package cn.talrolor.meiya.aa.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.cmpts.push.PushMessage;

import java.util.Calendar;

/**
 * The daily sign-in reminder: an alarm every day at the reminder hour (20:00 unless SettingsStore
 * holds "sign_in_alarm_hour") that makes SignInAlarmReceiver remind the user to sign in.
 */
public class AlarmHelper {
    public static final String ACTION_SIGN_IN = "com.app.meiya.alarm.signin";

    private static int reminderHour = 20;

    /** Reads the reminder hour from the settings. */
    public static void initialize() {
        String hour = new SettingsStore().get("sign_in_alarm_hour");
        if (hour != null) {
            try {
                reminderHour = Integer.parseInt(hour);
            } catch (NumberFormatException e) {
                reminderHour = 20;
            }
        }
    }

    /** Sets the repeating sign-in reminder, starting at the next reminder hour. */
    public static void registerAlarms(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, reminderHour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setClass(context, SignInAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /** The reminder to show. */
    public static PushMessage buildSignInMessage(Context context) {
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return new PushMessage(PushMessage.PUSH_TYPE_MESSAGE, null, null, title, "今天还没有签到哦，快来签到吧", null, null);
    }
}
