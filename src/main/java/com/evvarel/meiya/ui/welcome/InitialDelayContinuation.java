package com.evvarel.meiya.ui.welcome;

import bolts.Continuation;
import bolts.Task;

/**
 * After the splash's first delay: loads the configuration that says which start image to show.
 */
class InitialDelayContinuation implements Continuation<Void, Void> {
    private final WelcomeFragment mFragment;

    InitialDelayContinuation(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        mFragment.loadConfigurations();
        return null;
    }
}
