/*
 * Passes the fragment's stored mUploadVideoPath back to uploadVideo. Neither the page's data nor
 * its callback is read here, so the video that goes up is whatever path was last stored there.
 */
package com.evvarel.meiya.ui.web;


import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "reupload_video": uploads the last chosen video again.
 */
final class ReUploadVideoHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    ReUploadVideoHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        fragment.uploadVideo(fragment.mUploadVideoPath);
    }
}
