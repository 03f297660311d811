package com.evvarel.meiya.ui.debug;

import android.view.View;

/**
 * "重置": back to the start (tutorial sample, nothing loaded).
 */
final class ResetClickListener implements View.OnClickListener {
    private final TestShareActivity activity;

    ResetClickListener(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reset();
    }
}
