package com.evvarel.meiya.ui.post.tree.contexts;

import com.evvarel.meiya.model.Comment;

/**
 * The comment box answers a floor: the new comment joins that floor's replies.
 */
public class ChildCommentContext implements CommentContext {
    private final Comment comment;

    public ChildCommentContext(Comment comment) {
        this.comment = comment;
    }

    /** The floor answered. */
    public Comment getComment() {
        return comment;
    }
}
