/*
 * Follows a user for the page: the callback, the login and the id are checked in turn, then a
 * follow request goes out through the REST client and its outcome reaches the page as "OK" or
 * "Failed". A missing callback or data, or nobody logged in, ends the call without an answer.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.FollowsRequest;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "follow": follows the user whose id the page gives; "OK" or "Failed". Asks for login
 * first when nobody is logged in.
 */
final class FollowHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    FollowHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        if (callback == null || data == null) {
            return;
        }
        // The login screen opens instead, and the page gets no answer.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().showLogin(fragment.getActivity());
            return;
        }
        // A number is truncated (12.7 gives 12); text is parsed, and "abc" leaves 0.
        int userId = 0;
        if (data instanceof Number) {
            userId = ((Number) data).intValue();
        } else {
            try {
                userId = Integer.parseInt(data.toString());
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        // An unparsable id and an id of 0 both fail here without a request.
        if (userId == 0) {
            callback.call("Failed");
            return;
        }
        FollowsRequest request = new FollowsRequest();
        request.followableId = userId;
        request.followableType = FollowManager.TYPE_USER;
        // The answer comes later from the request's callbacks; the response body is not read.
        RestClient.getInstance().getApiService().addFollows(request).enqueue(new ApiCallback<>(new ResponseCallBack<Object>() {
            @Override
            public void onSuccess(HttpResponse<Object> response) {
                callback.call("OK");
            }

            @Override
            public void onException(HttpException e) {
                callback.call("Failed");
            }
        }));
    }
}
