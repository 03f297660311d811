/*
 * Loads the signed-in user's notifications page by page. Each request carries the user id, a
 * refresh flag set only for page 1, a comma-separated type filter and a system operation flag.
 * Subclasses change the filter or the flag by overriding getNotificationableType and
 * isSystemOperationNotification. The response goes to a NotificationLoadCallback, which holds both
 * this list and the listener.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Notification;

import java.lang.reflect.Type;

public class NotificationList extends MeiyaPageListWithApiService<Notification> {


    //系统通知请求的页面
    public static final String NOTIFICATIONABLE_TYPE = "Comment,SystemNotification,Post,Tutorial,Trial,Talent,Link,User,Topic,Good,Feature";
    //系统消息请求的页面
    public static final String SYSTEM_NOTIFICATIONABLE_TYPE = "SystemNotification,Post,Tutorial,Trial,Talent,Link,User,Topic,Good,Feature,LiveRoom";
    //评论通知请求的页面
    public static final String COMMENT_NOTIFICATIONABLE_TYPE = "Comment";



    public NotificationList(Cache cache) {
        super("notification_list",cache);
    }

    public NotificationList(String key,Cache cache){
        super(key,cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Notification> listener) {

        // Read on every load, so the request follows the user signed in at that moment.
        int userId = UserManager.getInstance().getUserId();//用户id
        int refresh;
        // For example, page 1 sends refresh 1 and page 2 sends 0. The page is unboxed for this
        // comparison, so it must not be null.
        if(page==1){
            refresh=1;
        }else{
            refresh=0;
        }

        NotificationLoadCallback loadCallback = new NotificationLoadCallback(this,listener);

        getApiService().getNotifications(userId ,page,refresh,getNotificationableType(), isSystemOperationNotification())
                .enqueue(loadCallback);
    }

    @Override
    public Type getModelType() {
        return Notification.class;
    }


    /**
     * 请求的通知类型,以逗号分隔
     * @return
     */
    public String getNotificationableType(){
        return NOTIFICATIONABLE_TYPE;
    }



    /**
     * Returns 0 in this class; subclasses can override it to send a different value.
     */
    public int isSystemOperationNotification() {
        return 0;
    }
}
