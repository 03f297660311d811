/*
 * Receives row taps from TreeCommentAdapter: delete, reply and more on a top-level comment, and
 * delete or reply on a nested reply together with its top-level row position.
 */
package com.evvarel.beauty.ui.trials.item;

import android.view.View;

import com.evvarel.beauty.data.model.Comment;

public interface TreeCommentListener {
    void onDeleteClick(View view, int position, Comment comment);

    void onReplyClick(View view, int position, Comment comment);

    void onMoreClick(View view, Comment comment);

    void onChildDeleteClick(View view, int position, Comment parentComment, Comment childComment);

    void onChildReplyClick(View view, int position, Comment parentComment, Comment childComment);
}
