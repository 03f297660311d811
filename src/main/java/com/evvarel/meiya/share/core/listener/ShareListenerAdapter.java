/*
 * No-op ShareListener bodies for result, error and cancel; abstract, so callers subclass it and
 * override only the callbacks they handle.
 */
package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.IntResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

/**
 * 意思就是需要哪个重写哪个就行了
 */
public abstract class ShareListenerAdapter implements ShareListener {

  @Override
  public void onResult(IntResult result) {
  }

  @Override
  public void onError(WeiboErrorResponse errorResponse) {
  }

  @Override
  public void onCancel() {
  }
}
