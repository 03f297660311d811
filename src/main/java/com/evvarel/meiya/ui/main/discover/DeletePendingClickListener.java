package com.evvarel.meiya.ui.main.discover;

import android.view.View;
import com.evvarel.meiya.model.Post;

/**
 * "Delete" on a post waiting to be published cancels it and drops it from the list.
 */
class DeletePendingClickListener implements View.OnClickListener {
    private final PostsFragment mFragment;
    private final Post mPost;

    DeletePendingClickListener(PostsFragment fragment, Post post) {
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
