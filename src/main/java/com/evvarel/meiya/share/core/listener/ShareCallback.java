package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

/**
 * 返回对象结果的监听
 */
public interface ShareCallback {

    void onCancel();

    void onObject(ObjectResult result);         // 结果

    /**
     * Receives a WeiboErrorResponse, the same type ShareListener.onError gets.
     */
    void onError(WeiboErrorResponse response);   //  微博的错误信息
}
