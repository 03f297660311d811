/*
 * Answers whether the current user has at least one recipient address, read from the user that the
 * UserManager singleton holds; nothing is answered without a callback.
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "check_recipient": {"status": "1"} when the user has an address, else "0".
 */
final class RepublishClickListener implements WVJBHandler {
    private final MyWebFragment fragment;

    RepublishClickListener(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback != null) {
            User user = UserManager.getInstance().getUser();
            // A missing user, a null list and an empty list all count as having no address, so
            // each of them answers "0".
            boolean has = user != null && user.recipients != null && !user.recipients.isEmpty();
            callback.call(fragment.singleEntryJSONObject("status", "" + (has ? 1 : 0)));
        }
    }
}
