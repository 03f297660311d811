/*
 * Possible states of a publishing task, read by GoodPublishData's checks.
 */
package com.evvarel.beauty.ui.good.publish.data;

/**
 * 任务执行状态的枚举
 */

public enum PublishingStatus {
    IDLE,
    PENDING,
    SUCCESS,
    FAIL,
    CANCELED
}
