/*
 * Wraps one CommentBuilder for the tree comment screens and passes each setter through under this
 * screen's names: input view, comment type, default hint and callback. The builder's onReplyReset
 * hook is routed to onReset, which runs whenever the reply target is cleared, by reset or after a
 * comment was sent. show wires the send button and makes the box visible. setReplyTo switches the
 * hint to the reply hint with the author's name filled in.
 */
package com.evvarel.meiya.cmpts.comment;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;

/**
 * The tree comment screens' comment box (see CommentBuilder, which does the sending): the sent
 * comment goes to the callback; onReset tells a subclass that the box answers the target itself
 * again.
 */
public class CommentSender {

    /**
     * Overridden inline so the builder's protected hook can call back into this sender.
     */
    private final CommentBuilder builder = new CommentBuilder() {
        @Override
        protected void onReplyReset() {
            onReset();
        }
    };

    public CommentSender from(Activity activity) {
        builder.from(activity);
        return this;
    }

    public CommentSender setInputView(EmojiCommentView inputView) {
        builder.setCommentView(inputView);
        return this;
    }

    public CommentSender setCommentableId(int commentableId) {
        builder.setEntityId(commentableId);
        return this;
    }

    public CommentSender setCommentType(String commentType) {
        builder.setEntityType(commentType);
        return this;
    }

    public CommentSender setDefaultHint(String hint) {
        builder.setHint(hint);
        return this;
    }

    public CommentSender setReplyHint(String replyHint) {
        builder.setReplyHint(replyHint);
        return this;
    }

    public CommentSender setCallback(final PublishCommentCallback callback) {
        builder.setPostListener(new PostCommentListener() {
            @Override
            public boolean onPostComment(Comment comment) {
                // The callback always gets null first and the sent comment second, with the
                // builder's id, floor, user and time already set on it.
                callback.onResult(null, comment);
                return true;
            }
        });
        return this;
    }

    /**
     * With a MyListView argument this resolves to the builder's MyListView overload, which only
     * stores the list; the overload that closes the box on a touch is not reached from here.
     */
    public CommentSender setListView(MyListView listView) {
        builder.setListView(listView);
        return this;
    }

    public void show() {
        builder.show();
    }

    public void reset() {
        builder.resetReply();
    }

    public void setReplyTo(Comment comment) {
        builder.setReplyTo(comment);
    }

    /**
     * The builder's handler does nothing, so no result changes the box.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        builder.onActivityResult(requestCode, resultCode, data);
    }

    /** The reply target has been cleared. */
    protected void onReset() {
    }
}
