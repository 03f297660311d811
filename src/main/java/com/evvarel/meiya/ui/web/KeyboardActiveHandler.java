/*
 * Forces the soft keyboard open through the fragment when the page asks.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "android_keyboard_active": shows the soft keyboard.
 */
final class KeyboardActiveHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    KeyboardActiveHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // The data is ignored, and the page is never answered, even when it passes a callback.
        fragment.showSoftKeyBoardForced();
    }
}
