package com.evvarel.meiya.ui.post.more;

import com.evvarel.meiya.model.Comment;

/**
 * Callbacks for replying to, resetting, or deleting a comment.
 */
public interface ReplyCallback {
    void onReplyComment(Comment comment);

    void onResetReply();

    void onDeleteComment(Comment comment);
}
