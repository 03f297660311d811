/*
 * Drives the presenter's media controller and gesture hint views from the video view's gestures.
 * Both drag callbacks share one delayed hide task on the presenter's handler, so the hint stays up
 * briefly after the last move and then goes away.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.MotionEvent;
import android.view.View;

import com.evvarel.flexvideoview.base.VideoGestureListener;
import com.evvarel.meiya.utils.DateUtils2;

/**
 * A tap shows or hides the controls; a horizontal drag shows the time it will seek to, a vertical
 * one the volume; the hint goes away when the finger lifts.
 */
class VideoGestureHandler implements VideoGestureListener {
    private final VideoViewPresenter presenter;

    VideoGestureHandler(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleTap() {
        if (presenter.mcMediaController.isShowing()) {
            presenter.mcMediaController.hide();
        } else {
            presenter.mcMediaController.show();
        }
    }

    @Override
    public void onHorizontalScroll(MotionEvent event, float scrollingTime, float totalTime) {
        // Both times are cast to long, which drops any fraction, and are formatted as
        // "current/total".
        show(event, DateUtils2.formatDuration((long) scrollingTime) + "/" + DateUtils2.formatDuration((long) totalTime));
    }

    @Override
    public void onVerticalScroll(MotionEvent event, float volume) {
        // The volume arrives as a fraction, so 0.456 becomes "46%".
        show(event, Math.round(volume * 100) + "%");
    }

    private void show(MotionEvent event, String text) {
        presenter.tvVideoGestureText.setText(text);
        int action = event.getAction();
        // The hint is hidden at once when the finger lifts or the gesture is cancelled, and is
        // visible for every other action.
        presenter.llVideoGestureShowView.setVisibility(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? View.GONE : View.VISIBLE);
        // For every action except ACTION_UP, including CANCEL, the hide task is rescheduled.
        // Removing it first keeps only one pending copy, so the hint vanishes 800 ms after the
        // last drag event.
        if (action != MotionEvent.ACTION_UP) {
            presenter.handler.removeCallbacks(hide);
            presenter.handler.postDelayed(hide, 800);
        }
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            presenter.llVideoGestureShowView.setVisibility(View.GONE);
        }
    };
}
