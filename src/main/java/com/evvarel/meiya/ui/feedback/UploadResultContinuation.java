/*
 * Bolts continuation that copies an upload result into the feedback's Image, so the later request
 * carries the remote url, width and height. It then yields a completed Task<Void> for the next
 * step in the chain.
 */
package com.evvarel.meiya.ui.feedback;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.model.Image;

/**
 * An uploaded picture: the feedback names its address (and size) instead of the local file.
 */
final class UploadResultContinuation implements Continuation<UploadedImage, Task<Void>> {
    private final FeedbackActivity activity;
    private final Image image;

    UploadResultContinuation(FeedbackActivity activity, Image image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public Task<Void> then(Task<UploadedImage> task) throws Exception {
        UploadedImage uploaded = task.getResult();
        // With a null result the image keeps its earlier fields, and the chain still goes on with
        // an empty result.
        if (uploaded != null) {
            image.url = uploaded.upload_url;
            image.width = uploaded.width;
            image.height = uploaded.height;
        }
        return Task.forResult(null);
    }
}
