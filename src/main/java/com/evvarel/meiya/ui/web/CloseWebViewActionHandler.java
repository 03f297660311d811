/*
 * Bridge handler that closes the web screen with the same steps as the fragment's close button.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "close_webview_action": closes the web screen.
 */
final class CloseWebViewActionHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CloseWebViewActionHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The closing steps are posted to the UI thread and run in order: the page is told it will
        // close, the keyboard is hidden, then the activity finishes. With no attached activity,
        // nothing happens.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.webViewWillClose();
                fragment.hideKeyBoardWhenFinish();
                fragment.getActivity().finish();
            }
        });
    }
}
