/*
 * Drives pushes through the GeTui intent service and follows each one to a notification and then
 * to a started activity. The push helper runs one service start per payload. Each notification's
 * content intent is then sent the way a tap would send it, and the test waits for the activity
 * start and for the click row in the API server's stats table. Because those effects arrive later,
 * every check after a send polls with Waits.until.
 */
package com.evvarel.beauty.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.component.push.getui.GeTuiIntentService;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.igexin.sdk.GTIntentService;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * A push through the GeTui stand-in becomes a PushMessage and a notification; tapping it runs
 * NotificationOperationReceiver, which opens the message's route and reports the click.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, because tests read click reports back from its store.
        ApiServer.startAndConfigure();
    }

    /**
     * The JSON goes in as UTF-8 bytes under the GeTui payload extra, and one create plus
     * startCommand (flags 0, start id 1) runs the service's handling of it.
     */
    private static void push(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent delivery = new Intent(app, GeTuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes("UTF-8"));
        Robolectric.buildService(GeTuiIntentService.class, delivery).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void pushShowsNotificationAndTapOpensItsRoute() throws Exception {
        push("{\"id\":77,\"push_type\":\"goto\",\"goto_value\":\"meiya://goods/1\",\"title\":\"New look\",\"content\":\"See it\"}");

        // This looks up the notification posted under id 0, which is where the first push of a
        // fresh app lands.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("New look", shadowOf(shown).getContentTitle().toString());
        assertEquals("See it", shadowOf(shown).getContentText().toString());

        // Sending the content intent stands for the tap; the activity start comes later, so the
        // next line polls for it.
        shown.contentIntent.send();
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("GOOD_DETAIL_ID"));
        // The report's object_id is the payload id 77, and the wait requires exactly one stats
        // row.
        Waits.until(() -> ApiServer.store().count("stats", "event", "click_notification", "object_id", "77") == 1);
    }

    @Test
    public void invalidPushShowsNothing() throws Exception {
        // These three payloads cover three rejections: an unknown push_type, an empty title, and a
        // body that is not JSON.
        push("{\"push_type\":\"other\",\"title\":\"x\",\"content\":\"y\"}");
        push("{\"push_type\":\"message\",\"title\":\"\",\"content\":\"y\"}");
        push("not json");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void tapWithoutRouteOpensTheMessages() throws Exception {
        // A message push without a goto_value still posts a notification, and its tap falls back
        // to the messages screen.
        push("{\"push_type\":\"message\",\"title\":\"Hi\",\"content\":\"A reply\"}");
        shadowOf(notifications()).getNotification(0).contentIntent.send();
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.evvarel.beauty.ui.message.MessageActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
