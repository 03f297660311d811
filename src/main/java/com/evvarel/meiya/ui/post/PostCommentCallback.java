/*
 * Receives comment-list events from the tree presenter, adjusts the loaded post's comment count
 * and redraws the post header with it.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;

/** Keeps the post's reply count in step with the comments sent and deleted here. */
class PostCommentCallback implements TreeCommentListPresenter.Callback {
    private final PostDetailActivity activity;

    PostCommentCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostComment() {
        changeCommentCount(1);
    }

    @Override
    public void onDeletedComment() {
        changeCommentCount(-1);
    }

    /**
     * A list refresh leaves the count untouched.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Does nothing before the post detail has loaded; a null count counts as 0.
     */
    private void changeCommentCount(int delta) {
        if (activity.mPostDetail != null) {
            int count = activity.mPostDetail.commentCount == null ? 0 : activity.mPostDetail.commentCount;
            // Clamped at zero, so a delete with a count of 0 leaves 0 rather than -1.
            activity.mPostDetail.commentCount = Math.max(0, count + delta);
            activity.mPostHeadPresenter.setPost(activity.mPostDetail);
        }
    }
}
