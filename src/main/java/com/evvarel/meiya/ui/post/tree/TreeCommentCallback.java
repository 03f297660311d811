package com.evvarel.meiya.ui.post.tree;

import android.view.View;

import com.evvarel.meiya.model.Comment;

/**
 * 回复堆楼回复的回调
 */
public interface TreeCommentCallback {


    /**
     * Methods ending in 2 pass twoLevelComment on top of the comment at parentPosition; parentView
     * is that row's view.
     */
    void onReplyComment1(View parentView,int parentPosition,Comment comment);
    void onReplyComment2(View parentView, int parentPosition, Comment comment, Comment twoLevelComment);
    void onDeleteComment1(View parentView,int parentPosition,Comment comment);
    void onDeleteComment2(View parentView,int parentPosition,Comment comment,Comment twoLevelComment);

}
