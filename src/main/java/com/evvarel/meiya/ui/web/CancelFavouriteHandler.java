/*
 * Bridge handler that deletes one favourite for the logged-in user through the REST API. It
 * reports the outcome to the page as a one-entry JSON object built by the fragment.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "cancel_collect": takes the favourite {"favorite_id"} off the user's list; answers
 * {"status": 0} when done.
 */
final class CancelFavouriteHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CancelFavouriteHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // With non-object data or a logged-out user, no request is sent and the page gets no
        // answer.
        if (!(data instanceof JSONObject) || !UserManager.getInstance().isLogin()) {
            return;
        }
        // A missing or non-numeric favorite_id becomes 0, and that 0 is still sent to the server.
        long favoriteId = ((JSONObject) data).optLong("favorite_id", 0L);
        RestClient.getInstance().getApiService()
                .deleteFavorites(UserManager.getInstance().getUserId(), favoriteId)
                .enqueue(new ApiCallback<>(new ResponseCallBack<Boolean>() {
                    @Override
                    public void onSuccess(HttpResponse<Boolean> response) {
                        // Status 0 is sent on any success; the Boolean in the response body is not
                        // read.
                        if (callback != null) {
                            callback.call(fragment.singleEntryJSONObject("status", 0));
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        // Any failure answers status 1, so the page can tell the two outcomes
                        // apart.
                        if (callback != null) {
                            callback.call(fragment.singleEntryJSONObject("status", 1));
                        }
                    }
                }));
    }
}
