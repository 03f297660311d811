/*
 * Single callback reporting a comment publish result as an exception together with the comment.
 */
package com.evvarel.meiya.cmpts.comment;

import com.evvarel.meiya.model.Comment;

public interface PublishCommentCallback {
    void onResult(Exception e, Comment comment);
}
