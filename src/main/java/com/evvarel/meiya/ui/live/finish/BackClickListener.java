/*
 * Finishes LiveFinishActivity on any click of the view this listener is set on.
 */
package com.evvarel.meiya.ui.live.finish;

import android.view.View;

/**
 * Closes the finish screen.
 */
class BackClickListener implements View.OnClickListener {
    private final LiveFinishActivity mActivity;

    BackClickListener(LiveFinishActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
