/*
 * Bridge handler that opens the customer-service chat and ignores the page's data.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "contact_custom_service": opens the customer-service chat.
 */
final class ContactCustomServiceHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    ContactCustomServiceHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        // openCustomService is posted to the UI thread. With no attached activity, the call is
        // dropped and the page gets no answer.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.openCustomService();
            }
        });
    }
}
