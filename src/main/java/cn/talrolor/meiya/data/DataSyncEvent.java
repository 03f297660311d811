/*
 * Empty marker event, posted on the EventBus after cached data changes locally.
 */
package cn.talrolor.meiya.data;

public class DataSyncEvent {
}
