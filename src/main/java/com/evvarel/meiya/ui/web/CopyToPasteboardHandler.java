/*
 * Bridge handler that copies text from the page to the system clipboard and then answers the page
 * with null.
 */
package com.evvarel.meiya.ui.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "copy_to_pasteboard": puts the page's text ({"content"} or the text itself) on the
 * clipboard.
 */
final class CopyToPasteboardHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CopyToPasteboardHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        // A JSON object supplies its "content" value, or an empty string when that key is absent.
        // Any other data is copied as its toString text, so a plain string is copied as it is.
        String text = data instanceof JSONObject ? ((JSONObject) data).optString("content") : data.toString();
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "content" and replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("content", text));
        if (callback != null) {
            callback.call(null);
        }
    }
}
