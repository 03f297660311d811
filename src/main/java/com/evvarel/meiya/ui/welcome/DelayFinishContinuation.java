package com.evvarel.meiya.ui.welcome;

import bolts.Continuation;
import bolts.Task;

/**
 * The start image has been shown for its seconds: the splash finishes.
 */
class DelayFinishContinuation implements Continuation<Void, Void> {
    private final WelcomeFragment mFragment;

    DelayFinishContinuation(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        mFragment.finish();
        return null;
    }
}
