/*
 * Forwards a user status answer to the caller's ResponseCallBack: a success and an HttpException
 * each go through unchanged to the matching method.
 */
package com.evvarel.meiya.cmpts.data.map;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.UserStatus;

/**
 * Passes a user status on to the caller (the cache map stores it on the way).
 */
class UserStatusCallback implements ResponseCallBack<UserStatus> {
    private final ResponseCallBack<UserStatus> back;

    UserStatusCallback(UserStatusCacheMap map, ResponseCallBack<UserStatus> back, Object key) {
        this.back = back;
    }

    @Override
    public void onSuccess(HttpResponse<UserStatus> response) {
        // A null caller callback is allowed; the answer is then dropped without error.
        if (back != null) {
            back.onSuccess(response);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (back != null) {
            back.onException(e);
        }
    }
}
