package com.evvarel.meiya.cmpts.comment;

import android.app.Activity;
import android.view.View;

import com.evvarel.meiya.library.comment.EmojiCommentView;

/**
 * A comment input on a screen: the input's send button calls sendComment, which a subclass
 * writes for what it comments on; release lets go of the screen.
 */
public abstract class CommentController {
    private Activity mActivity;
    private EmojiCommentView mCommentView;

    public CommentController setup(Activity activity, EmojiCommentView commentView) {
        mActivity = activity;
        mCommentView = commentView;
        mCommentView.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public EmojiCommentView getCommentView() {
        return mCommentView;
    }

    public abstract void sendComment();

    public void release() {
        if (mCommentView != null) {
            mCommentView.getSendButton().setOnClickListener(null);
        }
        mActivity = null;
        mCommentView = null;
    }
}
