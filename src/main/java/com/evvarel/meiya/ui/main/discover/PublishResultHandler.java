package com.evvarel.meiya.ui.main.discover;

import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.model.Post;
import bolts.Continuation;
import bolts.Task;

/**
 * The server took the post: it is marked SUCCESS and dropped from the posts being published.
 */
class PublishResultHandler implements Continuation<Void, Task<Void>> {
    private final PostPublishManager mManager;
    private final Post mPost;

    PublishResultHandler(PostPublishManager manager, Post post) {
        mManager = manager;
        mPost = post;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        mPost.mPublishingStatus = PublishingStatus.SUCCESS;
        mManager.removeSucceeded();
        return Task.forResult(null);
    }
}
