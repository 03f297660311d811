/*
 * Lists the states a publish can be in; Post starts at SUCCESS.
 */
package cn.talrolor.meiya.common.m;

public enum PublishingStatus {
    IDLE,
    PENDING,
    SUCCESS,
    FAIL,
    CANCELED
}
