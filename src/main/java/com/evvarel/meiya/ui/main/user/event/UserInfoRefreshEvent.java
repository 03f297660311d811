package com.evvarel.meiya.ui.main.user.event;

/**
 * Asks the profile screens to fetch the user again from the server (after the user was edited).
 */
public class UserInfoRefreshEvent {
}
