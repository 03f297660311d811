/*
 * Drives the reminder receivers directly and inspects Robolectric's shadow AlarmManager and
 * NotificationManager. AlarmScheduler turns a JSON reminder into an alarm at its time field, and
 * AlarmReceiver turns a fired alarm into a notification. BootReceiver re-arms the reminders stored
 * in SettingsStore plus the sign-in reminder. SignInAlarmReceiver posts its notification unless
 * SettingsStore says that reminder is off.
 */
package com.evvarel.meiya.cmpts.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.SampleApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The meiya alarm, boot and sign-in alarm receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MeiyaReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One hour ahead, so the reminder lies in the future; the same value goes into the JSON, the
     * alarm intent extra and the stored key.
     */
    private final long time = System.currentTimeMillis() + 3600 * 1000L;
    private final String content = "{\"time\":" + time + ",\"push_type\":\"message\",\"title\":\"直播提醒\",\"content\":\"小美的直播开始了\"}";

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void aScheduledReminderIsShownWhenItsAlarmFires() {
        AlarmScheduler.getInstance().schedule(app, content);
        // The alarm fires exactly at the JSON time field, so the scheduler takes the time from the
        // content itself.
        assertEquals(time, alarms().get(0).getTriggerAtMs());

        // The intent is built by hand, with the action and the LIVE_ALARM_TIME extra carrying the
        // same time that was scheduled above.
        new AlarmReceiver().onReceive(app, new Intent("com.app.meiya.alarm").putExtra("LIVE_ALARM_TIME", time));

        assertEquals(1, notifications().size());
        assertEquals("直播提醒", shadowOf(notifications().get(0)).getContentTitle());
    }

    @Test
    public void afterBootTheStoredRemindersAndTheSignInReminderAreSetAgain() {
        // The test relies on BootReceiver finding reminders stored under "alarm" followed by their
        // time.
        new SettingsStore(app).put("alarm" + time, content);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        boolean live = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // The sign-in alarm is also scheduled, so the loop looks for the reminder's time among
            // all alarms rather than at a fixed index.
            live |= alarm.getTriggerAtMs() == time;
        }
        assertTrue(live);
        // Two alarms are expected, the stored reminder and the sign-in reminder.
        assertEquals(2, alarms().size());
    }

    @Test
    public void theSignInReminderShowsUnlessTurnedOff() {
        Intent reminder = new Intent("com.app.meiya.alarm.signin");
        new SignInAlarmReceiver().onReceive(app, reminder);
        assertEquals(1, notifications().size());

        new SettingsStore(app).setSignInReminderOff(true);
        new SignInAlarmReceiver().onReceive(app, reminder);
        // Still one: the first notification stays, and the second call, made with the reminder
        // switched off, posts nothing.
        assertEquals(1, notifications().size());
    }
}
