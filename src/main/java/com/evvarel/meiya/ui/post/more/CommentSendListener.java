/*
 * Receives the result of sending a reply on the more-replies screen, and adds a reply that was
 * sent to the presenter's list.
 */
package com.evvarel.meiya.ui.post.more;

import com.evvarel.meiya.cmpts.comment.PublishCommentCallback;
import com.evvarel.meiya.model.Comment;

/** A sent reply joins the list shown. */
class CommentSendListener implements PublishCommentCallback {
    private final MoreReplyPresenter presenter;

    CommentSendListener(MoreReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Exception e, Comment comment) {
        // An error or a missing comment is ignored, and nothing is added.
        if (e == null && comment != null) {
            presenter.addReply(comment);
        }
    }
}
