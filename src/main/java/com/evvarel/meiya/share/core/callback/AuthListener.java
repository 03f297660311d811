/*
 * Receives the outcome of an authorization: a result, a WeiboError, or a cancellation.
 */
package com.evvarel.meiya.share.core.callback;

import com.evvarel.meiya.share.core.result.AuthResult;
import com.evvarel.meiya.share.weibo.error.WeiboError;

public interface AuthListener {

    void onComplete(AuthResult result);


    void onError(WeiboError e);


    void onCancel();

}
