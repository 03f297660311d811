package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.meiya.view.timer.TimerTextView;

/**
 * The countdown to a booked live's start ran out: the live's own views come back.
 */
class CountdownEndListener implements TimerTextView.OnCountDownEndListener {
    private final OnlineLiveCommentFragment mFragment;

    CountdownEndListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onEnd() {
        mFragment.isPrepareCountdown = false;
        if (mFragment.getView() == null) {
            return;
        }
        mFragment.llLiveStartTime.setVisibility(View.GONE);
        mFragment.tvLiveCount.setVisibility(View.VISIBLE);
        mFragment.tvRecordTime.setVisibility(View.VISIBLE);
        mFragment.showBtnStart();
    }
}
