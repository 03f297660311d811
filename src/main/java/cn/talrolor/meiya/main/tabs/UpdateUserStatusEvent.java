package cn.talrolor.meiya.main.tabs;

/**
 * Posted when the signed-in user's status counts have been reloaded.
 */
public class UpdateUserStatusEvent {
}
