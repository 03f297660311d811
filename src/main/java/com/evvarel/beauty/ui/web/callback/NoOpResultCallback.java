/*
 * Fills a ResultCallback slot while ignoring progress, success and error notifications.
 */
package com.evvarel.beauty.ui.web.callback;

public class NoOpResultCallback implements ResultCallback {
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(String data, Object result) {

    }

    @Override
    public void onError(String msg) {

    }
}
