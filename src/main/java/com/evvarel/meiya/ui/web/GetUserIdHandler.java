/*
 * Sends the current user's id to the page as {"user_id": ...}.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.user.UserManager;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_user_id": {"user_id": id}, "0" when nobody is logged in.
 */
final class GetUserIdHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetUserIdHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback != null) {
            // The login state is checked on each call, so the answer follows logins and logouts.
            UserManager manager = UserManager.getInstance();
            // The id goes as text, so 42 becomes "42"; "0" stands for nobody logged in.
            String userId = manager.isLogin() ? "" + manager.getUserId() : "0";
            callback.call(fragment.singleEntryJSONObject("user_id", userId));
        }
    }
}
