/*
 * Receives an operation's progress, its success string with extra result, or an error message.
 */
package com.evvarel.beauty.ui.web.callback;

public interface ResultCallback {
    void onProgress(int progress);

    void onError(String msg);

    void onSuccess(String data, Object result);
}
