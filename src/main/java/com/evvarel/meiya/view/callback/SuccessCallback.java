package com.evvarel.meiya.view.callback;

/**
 * Told that a step finished, with what it produced (either may be null).
 */
public interface SuccessCallback {
    void onSuccess(Object result, Object extra);
}
