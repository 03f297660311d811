package com.evvarel.meiya.ui.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the user's finger is on the banner it does not turn by itself; the time of the last touch
 * delays the next automatic turn.
 */
class BannerTouchListener implements View.OnTouchListener {
    private final BannerFragment mFragment;

    BannerTouchListener(BannerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mFragment.isContinueAutoLoop = false;
                break;
            default:
                mFragment.isContinueAutoLoop = true;
                break;
        }
        mFragment.mLastTouchTime = System.currentTimeMillis();
        return false;
    }
}
