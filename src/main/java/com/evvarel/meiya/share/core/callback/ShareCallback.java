/*
 * Receives the outcome of a share: a result, a WeiboError, or a cancellation.
 */
package com.evvarel.meiya.share.core.callback;

import com.evvarel.meiya.share.core.result.ShareResult;
import com.evvarel.meiya.share.weibo.error.WeiboError;

public interface ShareCallback {

    void onComplete(ShareResult result);

    void onError(WeiboError e);

    void onCancel();
}
