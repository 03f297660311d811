/*
 * Receives the result of clearing authorization, or a WeiboError if it fails.
 */
package com.evvarel.meiya.share.core.callback;

import com.evvarel.meiya.share.core.result.ClearAuthResult;
import com.evvarel.meiya.share.weibo.error.WeiboError;

public interface ClearAuthListener {
    void onComplete(ClearAuthResult result);

    void onError(WeiboError e);
}
