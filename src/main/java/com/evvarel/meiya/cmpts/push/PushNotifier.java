/*
 * Shows a push message as a system notification through the context from APP.getContext, with the
 * default sound, vibration and lights. Ids come from a counter that starts at 100, and each id is
 * reused as the request code of the tap and delete broadcasts. Nothing here checks the message, so
 * callers must pass a non-null one carrying the title and content to show.
 */
package com.evvarel.meiya.cmpts.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.meiya.cmpts.push.receiver.NotificationOperationReceiver;

/**
 * Shows a push message as a system notification; tapping or dismissing it is told to
 * NotificationOperationReceiver. Each message gets its own notification id.
 */
public class PushNotifier {
    private static final PushNotifier instance = new PushNotifier();
    /**
     * Counts up per process from 100: the first message gets 100, the next 101.
     */
    private static int nextId = 100;

    public static PushNotifier getInstance() {
        return instance;
    }

    public static void showNotification(PushMessage message) {
        Context context = APP.getContext();
        int id = nextId++;
        // A per-message request code keeps the tap and delete intents of different messages from
        // sharing one PendingIntent.
        PendingIntent open = PendingIntent.getBroadcast(context, id,
                NotificationOperationReceiver.buildClickedIntent(message).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent delete = PendingIntent.getBroadcast(context, id,
                NotificationOperationReceiver.buildDeletedIntent(message).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification.DEFAULT_ALL adds the system default sound, vibration and lights.
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(open)
                .setDeleteIntent(delete)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying under a new id adds a notification instead of replacing the previous one.
        manager.notify(id, notification);
    }
}
