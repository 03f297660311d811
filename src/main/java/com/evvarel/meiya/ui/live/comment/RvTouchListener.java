package com.evvarel.meiya.ui.live.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A finger on the comment list marks a drag by the user, so the list stops following new comments
 * while it is scrolled up (see the list's scroll listener).
 */
class RvTouchListener implements View.OnTouchListener {
    private final OnlineLiveCommentFragment mFragment;

    RvTouchListener(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mFragment.isTouch = true;
        }
        return false;
    }
}
