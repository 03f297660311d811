package com.evvarel.meiya.ui.post.tree;

import com.evvarel.meiya.cmpts.comment.PublishCommentCallback;
import com.evvarel.meiya.model.Comment;

/** A comment the box has sent goes where the box's context says. */
class CommentPostCallback implements PublishCommentCallback {
    private final TreeCommentListPresenter presenter;

    CommentPostCallback(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Exception e, Comment comment) {
        if (e == null && comment != null) {
            presenter.addNewComment(comment);
        }
    }
}
