/*
 * Turns a push JSON string into a system notification. handlePushJson parses and validates the
 * payload and hands it to showNotification. That posts one notification whose click and swipe-away
 * both broadcast to NotificationOperationReceiver.
 */
package com.evvarel.beauty.component.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.meiya.R;

public class PushNotifier {

    private static PushNotifier instance = new PushNotifier();

    private PushNotifier() {
        // do nothing.
    }

    public static PushNotifier getInstance() {
        return instance;
    }

    public void handlePushJson(String json) throws Exception {
        // Posted before any check, so it fires even for empty or invalid payloads.
        EventPoster.postUserStatusDetail();

        if (TextUtils.isEmpty(json)) {
            // Callers must handle the thrown exceptions; nothing is shown for an empty or invalid
            // payload.
            throw new Exception("Empty Message.");
        }

        PushMessage message = JsonUtils.fromJson(json, PushMessage.class);
        if (message.isValid()) {
            showNotification(message);
        } else {
            throw new Exception("Invalid message.");
        }
    }

    public void showNotification(PushMessage message) {
        Context context = MyApplication.getInstance();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        // Both PendingIntents use request code 0 but differ by action, so they stay distinct.
        // FLAG_UPDATE_CURRENT swaps in the newest message extras for each.
        PendingIntent pIntentOpen = PendingIntent.getBroadcast(context, 0,
                NotificationOperationReceiver.createClickIntent(message).setClass(context, NotificationOperationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntentDelete = PendingIntent.getBroadcast(context, 0,
                NotificationOperationReceiver.createDeleteIntent(message).setClass(context, NotificationOperationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setOngoing(false)
                .setAutoCancel(true)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setDeleteIntent(pIntentDelete)
                .setContentIntent(pIntentOpen);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each new notification replaces the one still showing, so only the
        // latest push is visible.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
