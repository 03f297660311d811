package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.model.Post;
import bolts.Continuation;
import bolts.Task;

/**
 * When the post's images are uploaded, the post itself is sent.
 */
class PublishWithImagesContinuation implements Continuation<Void, Task<Void>> {
    private final PostPublishManager mManager;
    private final Post mPost;

    PublishWithImagesContinuation(PostPublishManager manager, Post post) {
        mManager = manager;
        mPost = post;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        return mManager.publishPost(mPost);
    }
}
