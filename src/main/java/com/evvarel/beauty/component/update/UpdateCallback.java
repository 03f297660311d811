/*
 * Receives the outcome of one UpdateChecker check: an error, no update, or an available update.
 */
package com.evvarel.beauty.component.update;

public interface UpdateCallback {
    void onError(String message);

    void onNoUpdate();

    void onUpdateAvailable(boolean force, Update update);
}
