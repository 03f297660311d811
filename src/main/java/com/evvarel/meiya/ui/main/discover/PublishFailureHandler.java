package com.evvarel.meiya.ui.main.discover;

import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.model.Post;
import bolts.Continuation;
import bolts.Task;

/**
 * A post whose upload or sending failed is marked FAIL (unless it was cancelled) and kept, so it
 * can be published again.
 */
class PublishFailureHandler implements Continuation<Void, Task<Void>> {
    private final PostPublishManager mManager;
    private final Post mPost;

    PublishFailureHandler(PostPublishManager manager, Post post) {
        mManager = manager;
        mPost = post;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        if ((task.isFaulted() || task.isCancelled()) && mPost.mPublishingStatus != PublishingStatus.CANCELED) {
            mPost.mPublishingStatus = PublishingStatus.FAIL;
            mManager.persist();
        }
        return task;
    }
}
