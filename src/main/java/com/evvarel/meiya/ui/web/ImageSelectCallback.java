package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.upload.FileUploadCallback;

/**
 * Tells the page where the image it asked for was uploaded ("" when it failed).
 */
final class ImageSelectCallback implements FileUploadCallback {
    private final BaseWebFragment fragment;

    ImageSelectCallback(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileUploadSuccess(String url) {
        fragment.updateH5ImageUploadCompleted(url);
    }

    @Override
    public void onFileUploadFailed(int errorCode, String errorInfo) {
        fragment.updateH5ImageUploadCompleted("");
    }
}
