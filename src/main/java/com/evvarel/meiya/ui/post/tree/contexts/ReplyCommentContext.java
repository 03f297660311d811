package com.evvarel.meiya.ui.post.tree.contexts;

import com.evvarel.meiya.model.Comment;

/**
 * The comment box answers a reply inside a floor: the new comment joins that floor's replies.
 */
public class ReplyCommentContext implements CommentContext {
    private final Comment comment;
    private final Comment reply;

    public ReplyCommentContext(Comment comment, Comment reply) {
        this.comment = comment;
        this.reply = reply;
    }

    /** The floor holding the reply answered. */
    public Comment getComment() {
        return comment;
    }

    public Comment getReply() {
        return reply;
    }
}
