package com.evvarel.meiya.ui.web;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.upload.FileUploadCallback;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The upload of the chosen video's cover: logged when done, told to the user when it failed.
 */
final class ThumbUploadCallback implements FileUploadCallback {
    private final BaseWebFragment fragment;

    ThumbUploadCallback(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileUploadSuccess(String url) {
        Logger2.info("ThumbUploadCallback", "thumb uploaded: " + url);
    }

    @Override
    public void onFileUploadFailed(int errorCode, String errorInfo) {
        if (fragment.getActivity() != null) {
            ToastUtils.show("封面上传失败");
        }
    }
}
