/*
 * Keeps a push on/off flag in the "meiya_push" preferences and, on register, signs up with the XG
 * push service only when that flag is on. register then always arms the next sign-in alarm at
 * 20:00. Every reminder uses the same PendingIntent (request code 0, update-current), so each
 * schedule call replaces the earlier alarm instead of adding a second one.
 */
package com.evvarel.meiya.cmpts.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvarel.meiya.cmpts.push.PushMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.Calendar;

/**
 * Push registration and the daily sign-in reminder (an alarm for SignInAlarmReceiver at 20:00).
 */
public final class PushReceiverControl {
    public static final String ACTION_SIGN_IN_ALARM = "com.app.meiya.alarm.signin";
    /**
     * Hour of day in the device's local time zone, because scheduleSignInReminder builds the time
     * from Calendar.getInstance().
     */
    static final int SIGN_IN_HOUR = 20;

    private PushReceiverControl() {
    }

    /**
     * Forgets the push state, before it is registered again.
     */
    public static void reset() {
    }

    /**
     * Registers for push (when enabled) and schedules the next sign-in reminder.
     */
    public static void register(Context context) {
        if (isPushEnabled(context)) {
            XGPushManager.registerPush(context.getApplicationContext(), null);
        }
        scheduleSignInReminder(context);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("push_enabled", enabled).commit();
    }

    public static boolean isPushEnabled(Context context) {
        // The default is true, so push stays on until setPushEnabled(false) has been stored.
        return prefs(context).getBoolean("push_enabled", true);
    }

    public static void scheduleSignInReminder(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, SIGN_IN_HOUR);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // At 19:30 today's 20:00 is still ahead and is used. At exactly 20:00, or at 21:15, the
        // time is not in the future, so the alarm moves to 20:00 tomorrow; Calendar.add carries
        // over into the next month or year.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(ACTION_SIGN_IN_ALARM);
        intent.setClass(context, SignInAlarmReceiver.class);
        // The fixed request code 0 and FLAG_UPDATE_CURRENT make every call resolve to the same
        // PendingIntent, so rescheduling overwrites the pending alarm. FLAG_IMMUTABLE is demanded
        // by newer Android versions.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is inexact on newer Android, so the system may deliver the reminder somewhat after
        // 20:00.
        am.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
    }

    /**
     * The reminder notification that asks the user to sign in today.
     */
    public static PushMessage createSignInMessage(Context context) {
        // Only the message type, the title and the body text are given; the other fields are null.
        return new PushMessage(PushMessage.PUSH_TYPE_MESSAGE, null, null, "签到提醒", "今天还没有签到哦，快来签到领积分吧", null, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("meiya_push", Context.MODE_PRIVATE);
    }
}
