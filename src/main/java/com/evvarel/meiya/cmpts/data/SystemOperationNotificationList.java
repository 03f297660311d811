/*
 * Notification list under a fixed cache tag that asks for many notifiable types at once and marks
 * itself as a system-operation list.
 */
package com.evvarel.meiya.cmpts.data;

import com.evvarel.meiya.cmpts.data.list.NotificationList;
import com.evvarel.meiya.library.list.data.cache.Cache;

public class SystemOperationNotificationList extends NotificationList {

    public SystemOperationNotificationList(Cache cache) {
        super("system_operation_notification_list", cache);
    }

    @Override
    public String getNotificationableType() {
        // All type names sit in one comma-joined string without spaces.
        return "SystemNotification,Post,Tutorial,Trial,Talent,Link,User,Topic,Good,Feature,LiveRoom";
    }

    @Override
    public int isSystemOperationNotification() {
        // The flag is an int, 1 here, not a boolean.
        return 1;
    }

}
