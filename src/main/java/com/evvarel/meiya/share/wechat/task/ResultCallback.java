/*
 * Single-method callback through which both WeChat tasks return their downloaded text.
 */
package com.evvarel.meiya.share.wechat.task;

public interface ResultCallback {
    void onResult(String result);
}
