/*
 * Notification list under its own cache tag that asks only for the Comment notifiable type.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.cache.Cache;

public class CommentNotificationList extends NotificationList {

    public CommentNotificationList(Cache cache) {
        super("comment_notification_list", cache);
    }

    @Override
    public String getNotificationableType() {
        return "Comment";
    }

}
