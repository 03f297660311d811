package com.evvarel.meiya.cmpts.comment;

import com.evvarel.meiya.cmpts.data.list.FlattenCommentsList;

/**
 * Told by CommentBuilder after a sent comment has changed the target's comment list.
 */
public interface CommentDataListener {
    void onDataChanged(FlattenCommentsList comments);
}
