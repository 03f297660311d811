package com.evvarel.meiya.cmpts.comment;

import com.evvarel.meiya.model.Comment;

/**
 * Told by CommentBuilder when a comment it sent has been accepted by the server.
 */
public interface PostCommentListener {
    /**
     * @param comment the new comment, as stored by the server
     * @return true when the listener has shown the comment itself
     */
    boolean onPostComment(Comment comment);
}
