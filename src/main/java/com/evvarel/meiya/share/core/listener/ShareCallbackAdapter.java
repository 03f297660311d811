/*
 * No-op ShareCallback bodies for cancel, result and error; abstract, so it is subclassed and only
 * the needed callbacks are overridden.
 */
package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

/**
 * 意思就是需要哪个重写哪个就行了
 */
public abstract class ShareCallbackAdapter implements ShareCallback {
  @Override
  public void onCancel() {
  }

  @Override
  public void onObject(ObjectResult result) {
  }

  @Override
  public void onError(WeiboErrorResponse response) {
  }
}
