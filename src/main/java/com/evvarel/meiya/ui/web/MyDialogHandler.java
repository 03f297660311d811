/*
 * Shows a dialog built from the page's "title", "message" and "buttons" and answers the page with
 * the text of the button tapped.
 */
package com.evvarel.meiya.ui.web;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "my_dialog": a dialog with the page's title, message and two buttons; the page is
 * answered with the text of the button tapped.
 */
final class MyDialogHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    MyDialogHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, final WVJBResponseCallback callback) {
        // Without a callback, a JSON object or an activity, nothing is shown.
        if (callback == null || !(data instanceof JSONObject) || fragment.getActivity() == null) {
            return;
        }
        JSONObject json = (JSONObject) data;
        JSONArray buttons = json.optJSONArray("buttons");
        // No "buttons" array, or an empty one, shows no dialog and gives no answer.
        if (buttons == null || buttons.length() == 0) {
            return;
        }
        // The first entry is the negative button and the second the positive one; further entries
        // are ignored.
        final String negative = buttons.optString(0);
        // With one button this is "" and unused, since the positive button is then not added.
        final String positive = buttons.optString(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(json.optString("title"))
                .setMessage(json.optString("message"))
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.call(negative);
                    }
                });
        // So ["No"] gives one button and ["No","Yes"] gives two, answering "No" or "Yes".
        if (buttons.length() > 1) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.call(positive);
                }
            });
        }
        builder.show();
    }
}
