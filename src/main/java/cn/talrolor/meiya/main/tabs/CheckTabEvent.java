package cn.talrolor.meiya.main.tabs;

/**
 * Posted when a main tab is checked: the tab's index and the unread count shown on it.
 */
public class CheckTabEvent {
    public int tabIndex;
    public int unreadCount;
}
