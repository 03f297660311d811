/*
 * Receives a login result on success or a WeiboError on failure, with no cancel path.
 */
package com.evvarel.meiya.share.core.callback;

import com.evvarel.meiya.share.core.result.LoginResult;
import com.evvarel.meiya.share.weibo.error.WeiboError;

public interface AuthLoginCallback {
    void onComplete(LoginResult loginResult);

    void onError(WeiboError e);
}
