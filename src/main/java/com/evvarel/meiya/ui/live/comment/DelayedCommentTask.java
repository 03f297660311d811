/*
 * Runnable posted to add one socket comment later. It adds the comment with false as the second
 * argument, and only while the fragment still has its view.
 */
package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.model.LiveComment;

/**
 * Adds a socket comment once its delay has passed.
 */
class DelayedCommentTask implements Runnable {
    private final OnlineLiveCommentFragment mFragment;
    private final LiveComment mComment;

    DelayedCommentTask(OnlineLiveCommentFragment fragment, LiveComment comment) {
        mFragment = fragment;
        mComment = comment;
    }

    @Override
    public void run() {
        if (mFragment.getView() != null) {
            mFragment.addComment(mComment, false);
        }
    }
}
