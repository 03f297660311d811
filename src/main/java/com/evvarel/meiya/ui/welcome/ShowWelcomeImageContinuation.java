package com.evvarel.meiya.ui.welcome;

import bolts.Continuation;
import bolts.Task;

/**
 * A second after the configuration: shows the start image if it loaded, otherwise finishes.
 */
class ShowWelcomeImageContinuation implements Continuation<Void, Void> {
    private final WelcomeFragment mFragment;

    ShowWelcomeImageContinuation(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) {
        if (mFragment.getActivity() != null && !mFragment.isFinished) {
            mFragment.finishShowWelcomeImage();
        }
        return null;
    }
}
