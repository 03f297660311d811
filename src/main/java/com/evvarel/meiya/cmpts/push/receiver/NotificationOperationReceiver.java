/*
 * Builds intents for clicks and deletions of push notifications and handles them when they are
 * broadcast back. Both builders put type 1 and the PushMessage under "push_message", and differ
 * only in the action. On a click, onReceive stores the context and intent in fields, and
 * handleAction routes type 1 to handleClickedMessage. That method records the click, adds a prize
 * stat for prize links, opens the target URL or the messages page, and tracks the clickable event.
 * Delete broadcasts are accepted but cause no action.
 */
package com.evvarel.meiya.cmpts.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.push.PushMessage;
import com.evvarel.meiya.cmpts.stats.StatsTracker;

/**
 * 消息操作删除/点击
 */
public class NotificationOperationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationOperationRe";

    /**
     * Set on each onReceive. handleClickedMessage reads the intent from this field rather than
     * from a parameter.
     */
    Context context;
    Intent intent;

    public static Intent buildClickedIntent(PushMessage pushMessage) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_CLICKED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", pushMessage);
        return intent;
    }

    public static Intent buildDeletedIntent(PushMessage pushMessage) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_DELETED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", pushMessage);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        String action = intent.getAction();
        Logger2.debug(TAG, "onPushNotificationClicked " + action);

        // A missing extra defaults to 1, so a click intent without "type" still reaches
        // handleClickedMessage.
        int type = intent.getIntExtra("type", 1);

        if ("com.evvarel.meiya.action.NOTIFICATION_CLICKED".equals(action)) {
            // 点击通知
            handleAction(type);
        } else if ("com.evvarel.meiya.action.NOTIFICATION_DELETED".equals(action)) {
            // 删除通知

        }
    }

    private void handleAction(int type) {
        switch (type) {
            case 1:
                handleClickedMessage();
                break;
            default:
                break;
        }
    }

    private void handleClickedMessage() {
        // This can be null if the extra is missing. The click is tracked before the null check, so
        // such clicks still count.
        PushMessage msg = (PushMessage) intent.getSerializableExtra("push_message");

        StatsTracker.getInstance().trackPushClicked();
        Logger2.info(TAG, "NotificationOperationReceiver.onPushNotificationClicked: msg is Clicked.");
        if (msg == null) {
            Logger2.debug(TAG, "NotificationOperationReceiver.onPushNotificationClicked: msg is null.");
            return;
        }

        // 用户抽奖转化统计.
        if (msg.goto_value != null && msg.goto_value.contains("/points/prize.html")) {
            try {
                // Example: for goto_value ".../points/prize.html?id=42", getQueryParameter gives
                // "42". An exception here is only printed, and navigation still runs.
                Uri uri = Uri.parse(msg.goto_value);
                String prizeId = uri.getQueryParameter("id");
                // A prize link without an id skips only the prize stat, not navigation or the
                // clickable event.
                if (prizeId != null)
                    StatsTracker.getInstance().trackPrizePushClicked(prizeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 跳转到目标页面，无法处理时打开消息页
        String url = msg.goto_value;
        // Null becomes empty so handleUrl always gets a string. When handleUrl returns false, the
        // messages page opens instead.
        if (url == null) url = "";
        MessageManager manager = MessageManager.getInstance();
        if (!manager.handleUrl(url)) {
            manager.openPage("messages");
        }

        if (!TextUtils.isEmpty(msg.clickable_id)) {
            StatsTracker tracker = StatsTracker.getInstance();
            tracker.track(tracker.buildClickableEvent(msg.clickable_id));
        }
    }
}
