package com.evvarel.meiya.ui.live.comment;

/**
 * Scrolls smoothly to the newest comment once the comment input has closed.
 */
class ScrollToBottomTask implements Runnable {
    private final OnlineLiveCommentFragment mFragment;

    ScrollToBottomTask(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        int count = mFragment.mCommentAdapter.getItemCount();
        if (count > 0 && mFragment.getView() != null) {
            mFragment.rvLiveComment.smoothScrollToPosition(count - 1);
        }
    }
}
