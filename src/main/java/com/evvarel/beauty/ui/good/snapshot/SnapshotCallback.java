/*
 * Callback that receives the file path where a snapshot was saved.
 */
package com.evvarel.beauty.ui.good.snapshot;

public interface SnapshotCallback {

    void onSnapshotSaved(String savePath);

}
