/*
 * Runnable for one countdown tick that asks the fragment to post the next one.
 */
package com.evvarel.meiya.ui.live.record.video;

/**
 * One second of the trial's countdown passed.
 */
class CountdownRunnable implements Runnable {
    private final TryRecordFragment mFragment;
    private final int mCountdown;

    CountdownRunnable(TryRecordFragment fragment, int countdown) {
        mFragment = fragment;
        mCountdown = countdown;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() != null) {
            // Hands on one second less, so a runnable built with 10 passes 9. When the fragment is
            // detached, no next tick is requested here.
            mFragment.postNextCountdown(mCountdown - 1);
        }
    }
}
