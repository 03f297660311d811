/*
 * Handles the broadcasts fired when a push notification is tapped or swiped away. The two static
 * factories build intents that carry the message and a type of 1, and the sender adds the target
 * class. onReceive stores its context and intent in fields, then dispatches on the action and
 * type. The click handler reads the message back from the stored intent and opens its goto value,
 * falling back to the in-app "messages" page. It then reports the click to stats.
 */
package cn.talrolor.meiya.aa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.meiya.aa.application.AppRouter;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.notifications.m.PushMessage;
import cn.talrolor.meiya.stats.StatsManager;

public class NotificationOperationReceiver extends BroadcastReceiver {

    /**
     * Set by onReceive before any handler runs; the handlers read these fields rather than taking
     * parameters.
     */
    Context context;

    Intent intent;

    /**
     * The intent names no component, so PushMessageReceiver adds one with setClass before wrapping
     * it in a PendingIntent.
     */
    public static Intent createClickedIntent(PushMessage msg) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_CLICKED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", msg);
        return intent;
    }

    public static Intent createDeletedIntent(PushMessage msg) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_DELETED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", msg);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        this.intent = intent;

        String action = intent.getAction();
        // A missing extra defaults to 1, so such intents still reach the push handlers.
        int type = intent.getIntExtra("type", 1);

        if ("com.evvarel.meiya.action.NOTIFICATION_CLICKED".equals(action)) {

            dispatchClicked(type);

        } else if ("com.evvarel.meiya.action.NOTIFICATION_DELETED".equals(action)) {

            dispatchDeleted(type);
        }

    }

    void dispatchClicked(int type) {
        switch (type) {
            case 1:
                onPushNotificationClicked();
                break;

            default:
                break;
        }
    }

    void dispatchDeleted(int type) {
        switch (type) {
            case 1:
                onPushNotificationDeleted();
                break;

            default:
                break;
        }
    }

    void onPushNotificationClicked() {

        // The extra key must match the "push_message" key that createClickedIntent and
        // createDeletedIntent write.
        PushMessage msg = (PushMessage) intent.getSerializableExtra("push_message");

        if (msg == null) {
            Loger.info("Meiya", "NotificationOperationReceiver.onPushNotificationClicked: msg is null.");
            return;
        }

        AppRouter router = AppRouter.getInstance();
        // A false result, for example when goto_value cannot be routed, falls back to the messages
        // page so the tap always lands somewhere.
        boolean openSucc = router.open(msg.goto_value);
        if (!openSucc) {
            router.openInApp("messages");
        }

        StatsManager sm = StatsManager.getInstance();
        sm.printResult(sm.sendNotificationStats(msg.clickable_id));
    }

    void onPushNotificationDeleted() {

    }
}
