/*
 * Uses ListLoadCallback's handling as is: with no onPage override, a notification page goes
 * straight to the listener and no pagination data is kept.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Notification;

/**
 * Hands a page of notifications to the list.
 */
class NotificationLoadCallback extends ListLoadCallback<Notification> {
    NotificationLoadCallback(NotificationList list, HttpListLoadListener<Notification> listener) {
        super(listener);
    }
}
