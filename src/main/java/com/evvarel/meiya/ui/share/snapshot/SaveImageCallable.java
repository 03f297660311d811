package com.evvarel.meiya.ui.share.snapshot;

import java.util.concurrent.Callable;

/**
 * Renders the snapshot to its file off the main thread.
 */
final class SaveImageCallable implements Callable<Void> {
    private final SnapShotView view;

    SaveImageCallable(SnapShotView view) {
        this.view = view;
    }

    @Override
    public Void call() throws Exception {
        view.saveImage2File();
        return null;
    }
}
