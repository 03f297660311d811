/*
 * Calls the boot, alarm and sign-in reminder receivers' onReceive directly with the test
 * Application. It then inspects Robolectric's shadow AlarmManager and NotificationManager. One
 * stored alarm, an hour ahead, has a JSON message whose title the notification must show. After
 * boot, that alarm and a daily sign-in reminder must be scheduled again.
 */
package cn.talrolor.meiya.aa.receiver;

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
import com.evvarel.meiya.tinker.util.ApplicationHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The boot, alarm and sign-in alarm receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AlarmReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One hour ahead, so the stored alarm lies in the future and its trigger time can be matched
     * exactly.
     */
    private final long time = System.currentTimeMillis() + 3600 * 1000L;
    /**
     * The message stored for the alarm; its title is what the notification must show.
     */
    private final String content = "{\"time\":" + time + ",\"push_type\":\"message\",\"title\":\"直播提醒\",\"content\":\"小美的直播开始了\"}";

    /** A meiya start earlier in this process may have left its context for the notifier: use this test's. */
    @Before
    public void useThisApplication() {
        // Clearing both fields makes the notifier take this test's Application rather than an
        // earlier one.
        ApplicationHolder.applicationContext = null;
        ApplicationHolder.application = null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void afterBootTheStoredAlarmsAndTheSignInReminderAreSetAgain() {
        // Stored under "alarm" plus its time, as the boot receiver must find it.
        new SettingsStore().put("alarm" + time, content);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly two alarms: one at the stored time and one repeating daily, so nothing else is
        // scheduled.
        assertEquals(2, alarms.size());
        boolean live = false;
        boolean daily = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            live |= alarm.getTriggerAtMs() == time;
            daily |= alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY;
        }
        assertTrue(live && daily);
    }

    @Test
    public void theAlarmShowsTheMessageStoredForItsTime() {
        // schedule stores the message; the receiver then looks it up by the time passed as
        // LIVE_ALARM_TIME.
        AlarmScheduler.getInstance().schedule(app, content);

        new AlarmReceiver().onReceive(app, new Intent("com.app.meiya.alarm").putExtra("LIVE_ALARM_TIME", time));

        assertEquals(1, notifications().size());
        assertEquals("直播提醒", shadowOf(notifications().get(0)).getContentTitle());
    }

    @Test
    public void theSignInReminderShowsOnlyWhileTodaysSignInIsMissing() {
        Intent reminder = new Intent("com.app.meiya.alarm.signin");
        // No sign_in_day is stored yet, so the reminder shows.
        new SignInAlarmReceiver().onReceive(app, reminder);
        assertEquals(1, notifications().size());

        // Stores today's date as yyyyMMdd; commit writes it at once, so the second reminder finds
        // today's sign-in and adds no notification, leaving the count at 1.
        app.getSharedPreferences("settings_store", Context.MODE_PRIVATE).edit()
                .putString("sign_in_day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())).commit();
        new SignInAlarmReceiver().onReceive(app, reminder);
        assertEquals(1, notifications().size());
    }
}
