package com.evvarel.meiya.ui.post.tree;

import com.evvarel.meiya.cmpts.comment.CommentSender;
import com.evvarel.meiya.ui.post.tree.contexts.RootCommentContext;

/** When the box stops answering a comment, the next comment is a new floor again. */
class CommentSenderListener extends CommentSender {
    private final TreeCommentListPresenter presenter;

    CommentSenderListener(TreeCommentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onReset() {
        presenter.context = new RootCommentContext();
    }
}
