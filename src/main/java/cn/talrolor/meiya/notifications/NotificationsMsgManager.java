/*
 * Holds the current user's latest unread counters as one UserStatus and announces changes on the
 * default EventBus. updateStatus swaps in a new status and posts an UpdateNewMessageEvent only
 * when one of four tracked counters changed. postUserStatusEvent posts a separate
 * UpdateUserStatusEvent whenever a caller invokes it.
 */
package cn.talrolor.meiya.notifications;

import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.main.tabs.UpdateNewMessageEvent;
import cn.talrolor.meiya.main.tabs.UpdateUserStatusEvent;

import de.greenrobot.event.EventBus;

public class NotificationsMsgManager
{
    private static NotificationsMsgManager instance = null;

    public static NotificationsMsgManager getInstance() {
        if(instance == null) {
            instance = new NotificationsMsgManager();
        }
        return instance;
    }

    public UserStatus status = new UserStatus();

    private NotificationsMsgManager() {}

    public void updateStatus(UserStatus newStatus) {
        if(newStatus != null) {

            // Only these four counters decide whether to post. If each matches (say a new fan
            // count of 3 before and after), the status object is still replaced but no event is
            // posted; null input leaves everything unchanged.
            boolean isUpdated = status.newCommentMsgCount != newStatus.newCommentMsgCount
            || status.newFanCount != newStatus.newFanCount
            || status.newLikedCount != newStatus.newLikedCount
            || status.newSysMsgCount != newStatus.newSysMsgCount;

            status = newStatus;
            if(isUpdated) postNewMessageEvent();
        }
    }


    public int getNewFanCount() {
        return status.newFanCount;
    }
    public int getNewLikedCount() {
        return status.newLikedCount;
    }

    public void postUserStatusEvent() {
        EventBus.getDefault().post(new UpdateUserStatusEvent());
    }
    public void postNewMessageEvent() {
        EventBus.getDefault().post(new UpdateNewMessageEvent());
    }
}
