package com.evvarel.meiya.ui.web;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.image.selector.ImageSelector;
import cn.talrolor.meiya.image.selector.ImageSelectorFragment;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "upload_image": the user picks one image, which is uploaded; the page is answered with
 * its address (updateH5ImageUploadCompleted).
 */
final class UploadImageHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    UploadImageHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mUploadImageCallback = callback;
        fragment.mImageSelector = new ImageSelector(fragment.getActivity());
        // started from the fragment, so the pick (request 103) comes back to BaseWebFragment.onActivityResult
        SingleFragmentActivity.startActivityForResult(fragment, ImageSelectorFragment.class,
                ImageSelectorFragment.createArgs(1, null, -1, ImageSelectorFragment.MODE_NORMAL), 103);
    }
}
