/*
 * Moves the tour check onto the activity's UI thread, so this runnable can be posted from any
 * thread or handler.
 */
package com.evvarel.meiya.ui.main.tabs;

/**
 * After the splash: shows the tour once.
 */
class DelayedTourRunnable implements Runnable {
    private final MainTabActivity mActivity;

    DelayedTourRunnable(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, since the activity may have started finishing during
                // the delay.
                if (!mActivity.isFinishing()) {
                    mActivity.checkAndShowTour();
                }
            }
        });
    }
}
