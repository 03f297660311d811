package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;

/**
 * Once a second: the comments up to the replay's position are shown (not while the viewer drags
 * the seek bar).
 */
class RefreshCommentsRunnable implements Runnable {
    private final ReplayLiveCommentFragment mFragment;

    RefreshCommentsRunnable(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (!(mFragment.getActivity() instanceof LiveReplayActivity) || mFragment.mListToShow == null) {
            return;
        }
        if (!mFragment.isChangeFromUser || mFragment.isChangeByUserStop) {
            int position = ((LiveReplayActivity) mFragment.getActivity()).getVideoCurrentPosition();
            mFragment.mPreProgressBarTime = position;
            mFragment.displayComments(position);
        }
        mFragment.mHandler.postDelayed(this, 1000);
    }
}
