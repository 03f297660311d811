/*
 * Jumps the comment list to its last item without animation. The count check keeps an empty list
 * from being asked for position -1.
 */
package com.evvarel.meiya.ui.live.comment;

/**
 * Shows the newest comment.
 */
class ScrollBottomRunnable implements Runnable {
    private final OnlineLiveCommentFragment mFragment;

    ScrollBottomRunnable(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        int count = mFragment.mCommentAdapter.getItemCount();
        if (count > 0) {
            mFragment.rvLiveComment.scrollToPosition(count - 1);
        }
    }
}
