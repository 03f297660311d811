/*
 * Bridge handler that saves a favourite for the logged-in user and answers the page with a JSON
 * status. The answer also carries the new favourite's id when the server returns one. Logged-out
 * users are sent to the login screen instead.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "collect": adds the page's item ({"id", "type"}) to the user's favourites and answers
 * {"status": 1, "favorite_id": ...}, or {"status": 0}.
 */
final class FavouriteHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    FavouriteHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // Non-object data is dropped without an answer.
        if (!(data instanceof JSONObject)) {
            return;
        }
        // When the user is not logged in, the login screen is shown and the page gets no answer.
        // Nothing here resumes the request after login.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().showLogin(fragment.getActivity());
            return;
        }
        JSONObject json = (JSONObject) data;
        // A missing id is sent as 0 and a missing type as an empty string.
        RestClient.getInstance().getApiService()
                .postFavorites(UserManager.getInstance().getUserId(), json.optLong("id", 0L), json.optString("type"))
                .enqueue(new ApiCallback<>(new ResponseCallBack<AddFavouriteResponse>() {
                    @Override
                    public void onSuccess(HttpResponse<AddFavouriteResponse> response) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", 1);
                            // favorite_id is added only when both the response body and its id are
                            // present, so a success may carry only {"status": 1}.
                            if (response.data != null && response.data.id != null) {
                                result.put("favorite_id", response.data.id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.call(result);
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        // Failure answers status 0, the opposite of CancelFavouriteHandler, where
                        // 0 means success.
                        if (callback != null) {
                            callback.call(fragment.singleEntryJSONObject("status", 0));
                        }
                    }
                }));
    }
}
