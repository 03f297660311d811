/*
 * Feeds text messages straight into PushMessageReceiver.onTextMessage and reads the results off
 * Robolectric's shadow NotificationManager and the application's started-activity queue. Tapping
 * is simulated by sending the notification's content PendingIntent and idling the main looper. The
 * activity that then starts must be LauncherActivity, with a page extra when the push was a
 * message. A goto push whose URL carries no id must still lead to LauncherActivity.
 */
package com.evvarel.meiya.cmpts.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvarel.meiya.SampleApplication;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message becomes a notification (once, even if sent twice); tapping it opens the program. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * push_type selects how the receiver handles the message, and content becomes the notification
     * text checked below.
     */
    private final String json = "{\"push_type\":\"message\",\"title\":\"新消息\",\"content\":\"小美赞了你的妆品\"}";

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushIsShownOnceAndItsTapOpensTheProgram() throws Exception {
        new PushMessageReceiver().onTextMessage(app, new XGPushTextMessage("", json));
        new PushMessageReceiver().onTextMessage(app, new XGPushTextMessage("", json));
        // An unrecognised push_type must add no notification, so the count below comes only from
        // the duplicate pair.
        new PushMessageReceiver().onTextMessage(app, new XGPushTextMessage("", "{\"push_type\":\"other\"}"));

        assertEquals(1, notifications().size());
        assertEquals("小美赞了你的妆品", shadowOf(notifications().get(0)).getContentText());

        // the tap: the notification's own intent reaches meiya's receiver (not another program's)
        notifications().get(0).contentIntent.send();
        // Sending the PendingIntent only queues its delivery; idling the main looper lets the
        // receiver run and start the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evvarel.meiya.ui.welcome.LauncherActivity", opened.getComponent().getClassName());
        // A message push must open the messages page.
        assertEquals("messages", opened.getStringExtra("page"));
    }

    @Test
    public void aTappedPrizePushWithoutAnIdStillOpensTheProgram() throws Exception {
        new PushMessageReceiver().onTextMessage(app, new XGPushTextMessage("", "{\"push_type\":\"goto\",\"title\":\"抽奖\",\"content\":\"来抽奖\",\"goto_value\":\"https://appsite.example/points/prize.html\"}"));

        // The notification list starts empty in each test, so index 0 is the prize push just
        // posted.
        notifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.evvarel.meiya.ui.welcome.LauncherActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
