/*
 * Scrolls the comment list to its last item using the adapter's current count. An empty adapter
 * skips the scroll.
 */
package com.evvarel.meiya.ui.live.replay.comment;

/**
 * Shows the newest comment after the list changed.
 */
class UpdateCommentsRunnable implements Runnable {
    private final ReplayLiveCommentFragment mFragment;

    UpdateCommentsRunnable(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        // The count is read when this runs, so items added before then are included.
        int count = mFragment.mLiveCommentAdapter.getItemCount();
        if (count > 0) {
            mFragment.rvLiveComment.scrollToPosition(count - 1);
        }
    }
}
