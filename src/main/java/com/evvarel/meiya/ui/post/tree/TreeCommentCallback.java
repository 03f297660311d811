package com.evvarel.meiya.ui.post.tree;

import android.view.View;

import com.evvarel.meiya.model.Comment;

/**
 * 回复堆楼回复的回调
 */
public interface TreeCommentCallback {


    /**
     * The ...CommentReply methods also pass twoLevelComment, a reply under the comment at
     * parentPosition; parentView is that row's view.
     */
    void onReplyComment(View parentView,int parentPosition,Comment comment);
    void onReplyCommentReply(View parentView, int parentPosition, Comment comment, Comment twoLevelComment);
    void onDeleteComment(View parentView,int parentPosition,Comment comment);
    void onDeleteCommentReply(View parentView,int parentPosition,Comment comment,Comment twoLevelComment);

}
