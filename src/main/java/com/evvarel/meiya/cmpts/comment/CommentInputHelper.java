/*
 * Wraps one CommentBuilder and passes each setter straight through to it, under the names
 * commentable id and commentable type for the builder's entity settings. build shows the box and
 * wires its send button. The builder's onReplyReset hook is overridden to call onReset, so a
 * subclass hears of every clearing of the reply target, whether from reset or after a comment was
 * sent. The listener given here is wrapped as a PostCommentListener.
 */
package com.evvarel.meiya.cmpts.comment;

import android.app.Activity;

import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.model.Comment;

/**
 * The reply screens' comment box (see CommentBuilder, which does the sending): the sent comment
 * goes to the listener; onReset tells a subclass that the reply target was cleared.
 */
public class CommentInputHelper {

    /**
     * An anonymous subclass, so the builder's protected hook can reach this helper; the builder is
     * made with the helper and never replaced.
     */
    private final CommentBuilder builder = new CommentBuilder() {
        @Override
        protected void onReplyReset() {
            onReset();
        }
    };

    public CommentInputHelper setActivity(Activity activity) {
        builder.from(activity);
        return this;
    }

    public CommentInputHelper setCommentView(EmojiCommentView commentView) {
        builder.setCommentView(commentView);
        return this;
    }

    public CommentInputHelper setCommentableId(int commentableId) {
        builder.setEntityId(commentableId);
        return this;
    }

    public CommentInputHelper setCommentableType(String commentableType) {
        builder.setEntityType(commentableType);
        return this;
    }

    public CommentInputHelper setHint(String hint) {
        builder.setHint(hint);
        return this;
    }

    public CommentInputHelper setReplyHint(String replyHint) {
        builder.setReplyHint(replyHint);
        return this;
    }

    public CommentInputHelper setListener(final PublishCommentCallback listener) {
        builder.setPostListener(new PostCommentListener() {
            @Override
            public boolean onPostComment(Comment comment) {
                // The listener's first argument is always null here and its second is the sent
                // comment, with the id, floor, user and time that the builder filled in.
                listener.onResult(null, comment);
                // Returning true says, as PostCommentListener describes, that the comment was
                // shown by the listener.
                return true;
            }
        });
        return this;
    }

    public void build() {
        builder.show();
    }

    public void reset() {
        builder.resetReply();
    }

    public void setReplyTo(Comment comment) {
        builder.setReplyTo(comment);
    }

    /** The reply target has been cleared. */
    protected void onReset() {
    }
}
