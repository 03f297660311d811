package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.cmpts.comment.PostCommentListener;
import com.evvarel.meiya.model.Comment;

/**
 * A comment on the good was posted: the box closes and the screen's publish callback (if any)
 * gets the new comment.
 */
class CommentSubmitListener implements PostCommentListener {
    private final GoodDetailCommentPresenter mPresenter;

    CommentSubmitListener(GoodDetailCommentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onPostComment(Comment comment) {
        mPresenter.hideComment();
        if (mPresenter.publishCallback != null) {
            mPresenter.publishCallback.onResult(null, comment);
        }
        return true;
    }
}
