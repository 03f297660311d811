/*
 * Logs whether the task that unregisters the device from push ended with an error; it changes no
 * state.
 */
package com.evvarel.meiya.ui.settings;

import bolts.Continuation;
import bolts.Task;
import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Logs how taking this device off the push service ended.
 */
final class PushUnregisterContinuation implements Continuation<Object, Object> {
    private final SettingsFragment fragment;

    PushUnregisterContinuation(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task<Object> task) throws Exception {
        // A cancelled task is not faulted, so it is also logged as done.
        Logger2.info("SettingsFragment", "unregisterDevice: " + (task.isFaulted() ? "failed" : "done"));
        return null;
    }
}
