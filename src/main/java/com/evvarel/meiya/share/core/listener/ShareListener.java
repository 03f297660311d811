/*
 * Share outcome callback: cancel, an integer result wrapped in IntResult, or a Weibo error
 * response.
 */
package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.IntResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

/**
 * 返回整型结果的监听
 */
public interface ShareListener {

  void onCancel();

  void onResult(IntResult result);   // 结果

  void onError(WeiboErrorResponse errorResponse);   //  微博的错误信息
}
