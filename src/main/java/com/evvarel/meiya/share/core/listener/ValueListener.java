/*
 * Single callback receiving a result of any value type.
 */
package com.evvarel.meiya.share.core.listener;

import com.evvarel.meiya.share.core.result.Result;

/**
 * 任意类型的返回的监听
 */
public interface ValueListener {
  void onValue(Result result); // 结果
}
