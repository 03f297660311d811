/*
 * Bolts continuation that uploads one image of a post after the previous step finishes, returning
 * the manager's upload task so the chain waits for it.
 */
package com.evvarel.meiya.ui.main.discover;

import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import bolts.Continuation;
import bolts.Task;

/**
 * Uploads the next image of the post, unless the post was cancelled meanwhile.
 */
class ImageUploadContinuation implements Continuation<Void, Task<Void>> {
    private final PostPublishManager mManager;
    private final Post mPost;
    private final Image mImage;

    ImageUploadContinuation(PostPublishManager manager, Post post, Image image) {
        mManager = manager;
        mPost = post;
        mImage = image;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        // The status is checked when this step runs, not when it was chained, so a cancel between
        // images stops the remaining uploads. The previous task's outcome is not read.
        if (mPost.mPublishingStatus == PublishingStatus.CANCELED) {
            return Task.cancelled();
        }
        return mManager.uploadImage(mImage);
    }
}
