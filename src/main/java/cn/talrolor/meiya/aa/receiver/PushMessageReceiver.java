/*
 * Receives text push messages from the push SDK, parses each JSON payload into a PushMessage and
 * validates it. When the user is logged in, it posts the message on EventBus. It then shows a
 * system notification whose tap and dismiss broadcasts go to NotificationOperationReceiver.
 * Message-type notifications share a fixed notification id and request code, so each one replaces
 * the last, and their title carries a running count. Other notifications take fresh values from a
 * static counter, so they stack.
 */
package cn.talrolor.meiya.aa.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.notifications.m.PushMessage;
import cn.talrolor.meiya.user.p.UpdatePreference;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import in.syvatia.util.SimpleXGPushBaseReceiver;

import tv.danmaku.ijk.media.widget.R;

public class PushMessageReceiver extends SimpleXGPushBaseReceiver {

    /**
     * Starts at 2 or above, over messageNotificationId (1) and the message request code (0). The
     * counter is static, so it is seeded from the clock to avoid reusing codes after a restart.
     */
    static int nextRequestCode = 2 + (int) ((System.currentTimeMillis() / 1000) & 0x3FFFFFFF);

    /**
     * A fixed id, so every message-type notification replaces the one shown before it.
     */
    public static int messageNotificationId = 1;

    /**
     * Counts message-type notifications since the last resetMessageCount; buildTitle uses it for
     * the title suffix.
     */
    public static int messageCount = 0;

    private UpdatePreference updatePreference;

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Loger.debug("Meiya", "PushMessageReceiver.onTextMessage: Content: " + message.getContent());

        handleMessage(message.getContent());

        updatePreference = new UpdatePreference(context);
    }

    void handleMessage(String message) {
        // Any failure is logged and dropped, so a bad payload shows no notification and does not
        // crash the receiver.
        try {
            processMessage(message);
        } catch (Exception e) {
            Loger.error("Meiya", "PushMessageReceiver.handleMessageAndPrintException: ", e);
        }
    }

    void processMessage(String message) throws Exception {

        if (TextUtil.isEmptyOrNull(message)) {
            throw new Exception("Empty Message.");
        }

        Gson gson = new Gson();
        PushMessage msg = gson.fromJson(message, PushMessage.class);

        if (!msg.isValid()) {
            throw new Exception("Invalid message.");
        }

        // Only the in-app event depends on login; the notification is shown in both cases.
        if (AppHelper.isLoggedIn()) {
            postEvent(msg);
        }

        showNotification(msg);
    }


    void showNotification(PushMessage msg) {
        Context context = APP.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        int requestCode;
        // With FLAG_UPDATE_CURRENT, the shared request code 0 makes the message PendingIntent be
        // reused, with its extras replaced by the latest message. Fresh codes give other
        // notifications their own extras.
        if (msg.isMessageNotification()) {
            requestCode = 0;
        } else {
            requestCode = nextNotificationId();
        }

        // The clicked and deleted intents share one request code but differ in action, so Android
        // keeps them as two separate PendingIntents.
        PendingIntent clickedIntent = PendingIntent.getBroadcast(context, requestCode,
                NotificationOperationReceiver.createClickedIntent(msg).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent deletedIntent = PendingIntent.getBroadcast(context, requestCode,
                NotificationOperationReceiver.createDeletedIntent(msg).setClass(context, NotificationOperationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentTitle(buildTitle(msg))
                .setContentText(msg.content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setDeleteIntent(deletedIntent)
                .setContentIntent(clickedIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For non-message types the counter is read a second time. For example, starting at 1000,
        // the request code is 1000, the notification id is 1001 and the counter ends at 1002.
        manager.notify((msg.isMessageNotification()) ? messageNotificationId : nextNotificationId(),
                builder.build());
    }

    /**
     * Post-increment returns the current value and then advances it by one.
     */
    static int nextNotificationId() {
        return nextRequestCode++;
    }

    /**
     * After a reset, the next message notification shows its plain title again.
     */
    public static void resetMessageCount() {
        messageCount = 0;
    }

    /**
     * Increments the counter as a side effect, so it must run once per shown notification. For
     * example, the third message since a reset gets the title "title(3)", while the first gets
     * just "title".
     */
    private String buildTitle(PushMessage msg) {

        if (msg.isMessageNotification()) {
            messageCount++;
        }

        return (msg.isMessageNotification() && messageCount > 1) ? msg.title + "(" + messageCount + ")" : msg.title;
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult registerResult) {
        Loger.debug("Meiya", "PushMessageReceiver.onRegisterResult: " + registerResult.getToken());
    }

    private void postEvent(PushMessage msg) {
        EventBus.getDefault().post(new PushMessageEvent<>(msg));
    }

    /**
     * The wrapper EventBus subscribers match on; data holds the parsed PushMessage.
     */
    public static class PushMessageEvent<T> {

        public T data;

        public PushMessageEvent(T data) {
            this.data = data;
        }
    }
}
