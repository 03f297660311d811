package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.user.UserManager;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "request_login": answers at once when logged in, else opens login and answers when
 * it succeeds or fails (response_type "callback"), or reloads the page ("reload").
 */
final class RequestLoginHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    RequestLoginHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        String responseType = data instanceof JSONObject ? ((JSONObject) data).optString("response_type") : null;
        fragment.setupLoginCallbacks(responseType, callback);
        if (UserManager.getInstance().isLogin()) {
            fragment.mLoginSuccessCallback.run();
            fragment.mLoginSuccessCallback = null;
            fragment.mLoginFailedCallback = null;
        } else {
            UserManager.getInstance().showLogin(fragment.getActivity());
        }
    }
}
