/*
 * Fills one new Comment through chained setters; build returns that same instance, so setter calls
 * made after build still change it.
 */
package com.evvarel.beauty.common.comment;

import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.User;

import java.util.ArrayList;

public class CommentBuilder {
    private Comment comment;

    public CommentBuilder() {
        comment = new Comment();
    }

    public CommentBuilder setCommentableId(long commentableId){
        comment.commentableId = commentableId;
        return this;
    }

    public CommentBuilder setCommentableType(String commentableType){
        comment.commentableType = commentableType;
        return this;
    }

    public CommentBuilder setUser(User user){
        // A null user leaves userId and user unset.
        if(user != null){
            comment.userId = user.id;
            comment.user = user;
        }
        return this;
    }

    public CommentBuilder setContent(String content){
        comment.comment = content;
        return this;
    }

    public CommentBuilder setReplyTo(Comment replyTo){
        if(replyTo != null){
            // replyTo 是子评论的时候,需要取它的父评论
            comment.parentId = replyTo.parentId != 0 ? replyTo.parentId : replyTo.id;
            comment.replyToUser = replyTo.user;
            comment.replyToUserId = replyTo.userId;
            comment.replyToCommentId = replyTo.id;
        }
        return this;
    }

    public CommentBuilder addImage(Image image){
        // The image list is created even for a null image, so after addImage(null) images is empty
        // rather than null.
        if(comment.images == null){
            comment.images = new ArrayList<Image>();
        }
        if(image != null){
            comment.images.add(image);
        }
        return this;
    }

    public Comment build(){
       return comment;
    }
}
