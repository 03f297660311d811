package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.model.Image;

import bolts.Continuation;
import bolts.Task;

/**
 * An uploaded image of a post gets its address on the file host (and its size), which the post is
 * then sent with.
 */
class ImageUploadResultHandler implements Continuation<UploadedImage, Task<Void>> {
    private final PostPublishManager mManager;
    private final Image mImage;

    ImageUploadResultHandler(PostPublishManager manager, Image image) {
        mManager = manager;
        mImage = image;
    }

    @Override
    public Task<Void> then(Task<UploadedImage> task) {
        UploadedImage uploaded = task.getResult();
        mImage.url = uploaded.upload_url;
        mImage.width = uploaded.width;
        mImage.height = uploaded.height;
        mManager.persist();
        return Task.forResult(null);
    }
}
