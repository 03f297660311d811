package com.evvarel.meiya.ui.welcome;

import bolts.Continuation;
import bolts.Task;

/**
 * The splash's time is up: unless a start image is being shown, it finishes now.
 */
class TimeoutContinuation implements Continuation<Void, Void> {
    private final WelcomeFragment mFragment;

    TimeoutContinuation(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        if (!mFragment.isImageLoaded) {
            mFragment.finish();
        }
        return null;
    }
}
