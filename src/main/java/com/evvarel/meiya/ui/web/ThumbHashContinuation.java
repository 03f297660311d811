package com.evvarel.meiya.ui.web;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.cmpts.upload.UploadedImage;

/**
 * Keeps where the video's cover was uploaded, so the video's answer to the page names it.
 */
final class ThumbHashContinuation implements Continuation<UploadedImage, Object> {
    private final BaseWebFragment fragment;

    ThumbHashContinuation(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task<UploadedImage> task) throws Exception {
        UploadedImage image = task.getResult();
        if (image != null && fragment.mUploadVideoInfo != null) {
            fragment.mUploadVideoInfo.thumb = image.upload_url;
        }
        return null;
    }
}
