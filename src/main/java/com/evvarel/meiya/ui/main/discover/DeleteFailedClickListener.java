package com.evvarel.meiya.ui.main.discover;

import android.view.View;
import com.evvarel.meiya.model.Post;

/**
 * "Delete" on a post that failed to publish drops it from the posts being published.
 */
class DeleteFailedClickListener implements View.OnClickListener {
    private final PostsFragment mFragment;
    private final Post mPost;

    DeleteFailedClickListener(PostsFragment fragment, Post post) {
        mFragment = fragment;
        mPost = post;
    }

    @Override
    public void onClick(View v) {
        PostPublishManager.getInstance().cancelPost(mPost);
        mFragment.updatePublishingPosts();
        mFragment.refreshEmpty();
    }
}
