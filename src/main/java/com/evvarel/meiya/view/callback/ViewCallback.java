/*
 * Callback reporting progress by id, then success with data or failure by hash.
 */
package com.evvarel.meiya.view.callback;

public interface ViewCallback {
    void onProgress(int id);

    void onSuccess(String hash, Object data);

    void onFailed(String hash);
}
