/*
 * Lists the current user's saved addresses for the page as {"status", "addresses"}, each item
 * holding id, name, phone and street.
 */
package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.common.m.Recipients;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "get_recipients": the logged-in user's addresses, {"status": 1|0, "addresses": [...]}.
 */
final class GetRecipientsHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    GetRecipientsHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback == null) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // No user or no recipient list gives an empty array.
            if (user != null && user.recipients != null) {
                for (Recipients recipient : user.recipients) {
                    JSONObject item = new JSONObject();
                    // JSONObject.put with a null value removes the key, so a null field is left
                    // out of its item.
                    item.put("id", recipient.id);
                    item.put("name", recipient.name);
                    item.put("phone", recipient.phone);
                    item.put("street", recipient.streetAddress);
                    array.put(item);
                }
            }
            // 1 when at least one address was added, else 0.
            json.put("status", array.length() > 0 ? 1 : 0);
            json.put("addresses", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only logged; whatever was filled before it is still sent.
        callback.call(json);
    }
}
