/*
 * Notification list whose type filter is a fixed comma-separated set of type names; user_id is
 * used only to make the cache key per user.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.cache.Cache;

public class SystemNotificationList extends NotificationList {

    public SystemNotificationList(Cache cache, int user_id) {
        super("system_notification_list_" + user_id, cache);
    }

    @Override
    public String getNotificationableType() {
        return "SystemNotification,Post,Tutorial,Trial,Talent,Link,User,Topic,Good,Feature,LiveRoom";
    }
}
