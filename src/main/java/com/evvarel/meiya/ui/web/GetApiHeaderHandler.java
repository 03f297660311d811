/*
 * Builds the header values the page should send to the API: a timestamp in seconds always, and the
 * user id and token only while someone is logged in.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.user.UserManager;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_api_header": the headers the API wants from this user ({"my-user-id", "my-token"}).
 */
final class GetApiHeaderHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetApiHeaderHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Whole seconds as text, by integer division: 1234567 ms gives "1234".
            json.put("my-timestamp", "" + System.currentTimeMillis() / 1000);
            UserManager manager = UserManager.getInstance();
            if (manager.isLogin()) {
                json.put("my-user-id", "" + manager.getUserId());
                json.put("my-token", manager.getMeiyaToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException only stops the filling; the object built so far is still sent.
        callback.call(json);
    }
}
