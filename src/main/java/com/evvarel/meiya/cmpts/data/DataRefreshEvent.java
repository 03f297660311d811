package com.evvarel.meiya.cmpts.data;

/**
 * Posted when cached data was refreshed: screens showing counts or lists show them again.
 */
public class DataRefreshEvent {
}
