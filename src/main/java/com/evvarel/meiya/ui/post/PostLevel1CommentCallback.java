package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;

/**
 * A new comment on the post itself is a new floor: it goes at the end of the list shown, which is
 * saved and redrawn.
 */
class PostLevel1CommentCallback implements TreeCommentListPresenter.OnNewLevel1CommentCallback {
    private final PostDetailActivity activity;

    PostLevel1CommentCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewLevel1Comment(Comment level1Comment) {
        if (activity.mCurrentComments != null) {
            activity.mCurrentComments.add(level1Comment);
            activity.mCurrentComments.saveToCache();
            activity.mTreeCommentListPresenter.notifyDataChanged();
        }
    }
}
