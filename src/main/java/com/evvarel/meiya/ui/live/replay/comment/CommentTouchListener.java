/*
 * Touch listener on the comment area: each finger lift toggles the media controls, but only inside
 * the replay activity.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import android.view.MotionEvent;
import android.view.View;

import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;

/**
 * A tap on the comments shows or hides the replay's media controls.
 */
class CommentTouchListener implements View.OnTouchListener {
    private final ReplayLiveCommentFragment mFragment;

    CommentTouchListener(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mFragment.getActivity() instanceof LiveReplayActivity) {
            ((LiveReplayActivity) mFragment.getActivity()).toggleMediaControlsVisibility();
        }
        // Returning false leaves the event unconsumed, so the comment view still handles the touch
        // itself.
        return false;
    }
}
