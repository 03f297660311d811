package com.evvarel.meiya.ui.main.discover;

import android.view.View;
import com.evvarel.meiya.model.Post;

/**
 * "Publish again" on a post that failed puts it back at the top of the posts being published and
 * sends it again.
 */
class RepublishClickListener implements View.OnClickListener {
    private final PostsFragment mFragment;
    private final Post mPost;

    RepublishClickListener(PostsFragment fragment, Post post) {
        mFragment = fragment;
        mPost = post;
    }

    @Override
    public void onClick(View v) {
        PostPublishManager manager = PostPublishManager.getInstance();
        manager.cancelPost(mPost);
        manager.addPost(mPost);
        mFragment.updatePublishingPosts();
    }
}
