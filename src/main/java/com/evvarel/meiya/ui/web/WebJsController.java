package com.evvarel.meiya.ui.web;

import android.content.Intent;
import android.text.TextUtils;

import cn.talrolor.meiya.image.selector.ImageSelector;

import com.evvarel.meiya.cmpts.upload.FileUploadCallback;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * Uploads what a page asked the user to pick: the picked image, or a video file.
 */
class WebJsController {

    /** Uploads the image the selector answered; the callback hears its address or the failure. */
    void selectImage(ImageSelector selector, Intent data, FileUploadCallback callback) {
        String path = selector == null ? null : selector.getFirstImage(data);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("选择图片异常,请重新尝试下哦~");
            callback.onFileUploadFailed(HttpException.CODE_DATA_IS_NULL, "no image");
            return;
        }
        UploadManager.getInstance().upload(path, UploadManager.TYPE_IMAGE, callback);
    }

    void uploadVideoFile(String path, FileUploadCallback callback) {
        if (TextUtils.isEmpty(path)) {
            callback.onFileUploadFailed(HttpException.CODE_DATA_IS_NULL, "no video");
            return;
        }
        UploadManager.getInstance().upload(path, UploadManager.TYPE_VIDEO, callback);
    }
}
