package cn.talrolor.meiya.main.tabs;

/**
 * Posted when the counts of new messages (fans, likes) change; receivers read them from
 * NotificationsMsgManager.
 */
public class UpdateNewMessageEvent {
}
