package com.evvarel.meiya.ui.feedback;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.model.Image;

/**
 * The next picture of the feedback is uploaded once the one before it is.
 */
final class UploadImageContinuation implements Continuation<Void, Task<Void>> {
    private final FeedbackActivity activity;
    private final Image image;

    UploadImageContinuation(FeedbackActivity activity, Image image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public Task<Void> then(Task<Void> task) throws Exception {
        return activity.uploadImage(image);
    }
}
