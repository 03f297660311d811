package com.evvarel.meiya.ui.live.comment;

/**
 * The live started: the like button shows and a countdown still running is ended.
 */
class LiveStartListener implements LikeDivergePresenter.OnLiveStartListener {
    private final OnlineLiveCommentFragment mFragment;

    LiveStartListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLiveStart() {
        if (mFragment.isPrepareCountdown) {
            new CountdownEndListener(mFragment).onEnd();
        } else {
            mFragment.showBtnStart();
        }
    }
}
