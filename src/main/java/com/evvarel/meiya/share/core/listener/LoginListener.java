/*
 * Callback pair for authorized login: a user-info result on success, or a Weibo error response.
 */
package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

/**
 * 用户信息的监听
 */
public interface LoginListener {

  void onError(WeiboErrorResponse errorResponse);  //  微博的错误信息

  void onUserInfo(UserInfoResult result);   // 用户信息
}
