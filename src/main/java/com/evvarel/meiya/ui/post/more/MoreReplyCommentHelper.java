package com.evvarel.meiya.ui.post.more;

import com.evvarel.meiya.cmpts.comment.CommentInputHelper;

/**
 * Every reply written here belongs to the comment the screen shows: when the box stops answering
 * a reply, it answers that comment again.
 */
class MoreReplyCommentHelper extends CommentInputHelper {
    private final MoreReplyPresenter presenter;

    MoreReplyCommentHelper(MoreReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onReset() {
        if (presenter.comment != null) {
            setReplyTo(presenter.comment);
        }
    }
}
