/*
 * Bridge handler that releases the upload manager, stopping its uploads, and shows the toast
 * "upload cancelled".
 */
package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.utils.ToastUtils;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "cancel_upload_video": stops the running uploads.
 */
final class CancelUploadVideoHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CancelUploadVideoHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        // The page's data is ignored, so the release applies to the whole upload manager rather
        // than to one video.
        UploadManager.getInstance().release();
        ToastUtils.show("已取消上传");
    }
}
