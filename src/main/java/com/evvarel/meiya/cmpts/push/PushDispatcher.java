/*
 * Turns a valid PushMessage into a system notification, using the application context from
 * ApplicationHolder. Each shown message takes a fresh id from a counter seeded from the clock.
 * That id names the notification and is also the request code of its tap and delete broadcasts. A
 * pending count grows with each message; resetPending sets it to zero, and refresh then cancels
 * all of the app's notifications.
 */
package com.evvarel.meiya.cmpts.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.evvarel.meiya.cmpts.push.receiver.NotificationOperationReceiver;
import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * Shows a push message as a notification of the meiya program; invalid messages are dropped. A
 * tap or a swipe goes to NotificationOperationReceiver.
 */
public final class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();
    /** 0: every notification of the program. */
    public static final int NOTIFICATION_ID = 0;
    /**
     * Seconds since the epoch are masked to 30 bits, so adding 1000 stays under Integer.MAX_VALUE:
     * the largest seed, 1073741823, gives 1073742823.
     */
    private static int nextId = 1000 + (int) ((System.currentTimeMillis() / 1000) & 0x3FFFFFFF);
    /**
     * Counts the messages shown since the last resetPending; refresh clears notifications only
     * while this is zero.
     */
    private static int pending;

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public static void dispatch(PushMessage message) {
        Context context = ApplicationHolder.context();
        // A null or invalid message returns before any id or pending count is used.
        if (context == null || message == null || !message.isValid()) {
            return;
        }
        int id = nextId++;
        pending++;
        // Using the message's own id as request code keeps the PendingIntents of different
        // messages apart, so FLAG_UPDATE_CURRENT does not overwrite one message's extras with
        // another's.
        PendingIntent open = PendingIntent.getBroadcast(context, id,
                NotificationOperationReceiver.buildClickedIntent(message).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent delete = PendingIntent.getBroadcast(context, id,
                NotificationOperationReceiver.buildDeletedIntent(message).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to a system chat icon when the application info reports no icon (0).
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(open)
                .setDeleteIntent(delete)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    /** The shown messages have been read. */
    public static void resetPending() {
        // The count returns to zero only here.
        pending = 0;
    }

    /** Takes the program's notifications down once no message is pending. */
    public static void refresh() {
        Context context = ApplicationHolder.context();
        // After two dispatches without resetPending, refresh leaves both notifications. cancelAll
        // removes every notification this app posted, including those shown by PushNotifier.
        if (context != null && pending == 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
