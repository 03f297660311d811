/*
 * Runs when the configuration task completes. If a non-empty start image URL is configured, it
 * stores the configuration on the fragment, starts the image load and schedules the delayed show.
 * Any other result finishes the splash. The returned null is the chained task's result.
 */
package com.evvarel.meiya.ui.welcome;

import cn.talrolor.meiya.common.m.Configuration;

import bolts.Continuation;
import bolts.Task;

/**
 * With the configuration loaded: a configured start image is loaded and shown after a short
 * delay; without one the splash finishes.
 */
class ConfigLoadedContinuation implements Continuation<Configuration, Void> {
    private final WelcomeFragment mFragment;

    ConfigLoadedContinuation(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Configuration> task) {
        Configuration configuration = task.getResult();
        // A fragment that has lost its activity or already finished must not be driven further, so
        // a late result is dropped here.
        if (mFragment.getActivity() == null || mFragment.isFinished) {
            return null;
        }
        if (configuration != null && configuration.start_activity_page != null
                && configuration.start_activity_page.image_url != null
                && !configuration.start_activity_page.image_url.isEmpty()) {
            mFragment.mConfiguration = configuration;
            mFragment.loadImage(configuration);
            mFragment.delayShowWelcomeImage();
        } else {
            mFragment.finish();
        }
        return null;
    }
}
