/*
 * Routes a link sent by the page. The recipients link opens the address list for a result. Any
 * other text goes to MessageManager.openUrl and is answered "OK" at once, when there is a
 * callback.
 */
package com.evvarel.meiya.ui.web;

import android.content.Intent;
import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "navi_page_action": opens the screen the page's link names; meiya://recipients opens
 * the addresses for a result the page is told of.
 */
final class RouteActionHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    RouteActionHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        Logger2.debug(MyWebFragment.TAG, "navi_page_action: " + data);
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        // The match is on the text form of data, so only this exact string takes the recipients
        // branch.
        if ("meiya://recipients".equals(data.toString())) {
            // The callback is kept on the fragment rather than answered here; the page is answered
            // later, once the result of request 10018 comes back.
            fragment.mRecipientsCallback = callback;
            fragment.startActivityForResult(new Intent(fragment.getActivity(), RecipientsActivity.class), 10018);
            return;
        }
        MessageManager.getInstance().openUrl(data.toString(), fragment.getActivity());
        if (callback != null) {
            callback.call("OK");
        }
    }
}
