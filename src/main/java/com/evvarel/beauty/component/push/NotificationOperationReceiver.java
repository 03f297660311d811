/*
 * Receives the broadcasts fired when a push notification is clicked or swiped away, and acts on
 * the PushMessage they carry. The static factories build both intents with their actions, a type
 * extra of 1 and the message. onReceive stores the context and intent in fields, then dispatches
 * by action and type. handleClick reads the message back from the stored intent, so the fields
 * must be set before any handler runs.
 */
package com.evvarel.beauty.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.component.router.AppRouter;

public class NotificationOperationReceiver extends BroadcastReceiver {

    Context context;
    Intent intent;

    public static Intent createClickIntent(PushMessage message) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_CLICKED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", message);
        return intent;
    }

    public static Intent createDeleteIntent(PushMessage message) {
        Intent intent = new Intent("com.evvarel.meiya.action.NOTIFICATION_DELETED");
        intent.putExtra("type", 1);
        intent.putExtra("push_message", message);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        String command = intent.getAction();
        // A missing type extra counts as 1; both dispatchers ignore any other type.
        int nType = intent.getIntExtra("type", 1);

        if ("com.evvarel.meiya.action.NOTIFICATION_CLICKED".equals(command)) {
            dispatchClick(nType);
        } else if ("com.evvarel.meiya.action.NOTIFICATION_DELETED".equals(command)) {
            dispatchDelete(nType);
        }
    }

    void dispatchClick(int type) {
        switch (type) {
            case 1:
                handleClick();
                break;
        }
    }

    void dispatchDelete(int type) {
        switch (type) {
            case 1:
                handleDelete();
                break;
        }
    }

    void handleClick() {
        PushMessage message = (PushMessage) intent.getSerializableExtra("push_message");

        if (message != null) {
            // The deep link url
            AppRouter router = AppRouter.getInstance();
            // A null goto_value becomes an empty string; when the router cannot open it, the
            // messages screen opens in the app instead.
            String uriString = message.goto_value == null ? "" : message.goto_value;
            if (!router.openUri(uriString)) {
                // Always fallback open in app
                router.openInApp("messages/0");
            }
            // Marks the message read whether or not the deep link opened.
            markRead(message.id);
        }
    }

    void handleDelete() {

    }

    private void markRead(long id) {
        // Ids below zero, such as the -1 default of a PushMessage whose id was never set, send
        // neither the stats event nor the request.
        if (id < 0) {
            return;
        }

        StatsTracker.getInstance().trackNotificationClick(String.valueOf(id));
        // Success and API errors are both ignored, so a failed mark is not retried.
        ApiClient.getInstance().getApi()
                .markNotificationRead(id)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object entity) {

                    }

                    @Override
                    public void onApiError(ApiException ex) {

                    }
                });
    }

}
