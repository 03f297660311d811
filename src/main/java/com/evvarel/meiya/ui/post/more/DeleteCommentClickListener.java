/*
 * Passes a tap on the delete item to the more-replies presenter, along with the reply the sheet
 * was opened for.
 */
package com.evvarel.meiya.ui.post.more;

import android.view.View;

import com.evvarel.meiya.model.Comment;

/** "删除" in the sheet of one's own reply. */
class DeleteCommentClickListener implements View.OnClickListener {
    private final MoreReplyPresenter presenter;
    /**
     * Fixed at construction, so each sheet needs its own listener for its own reply.
     */
    private final Comment comment;

    DeleteCommentClickListener(MoreReplyPresenter presenter, Comment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        presenter.deleteComment(comment);
    }
}
