package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.ui.image.selector.VideoSelectorFragment;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "upload_video": the user picks a video, which is uploaded with its thumbnail; the page
 * is answered through uploadVideoCallback.
 */
final class UploadVideoHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    UploadVideoHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        fragment.mUploadVideoCallback = callback;
        VideoSelectorFragment.startAsActivityForResult(fragment, VideoSelectorFragment.REQUEST_CODE_SELECT_VIDEO);
    }
}
