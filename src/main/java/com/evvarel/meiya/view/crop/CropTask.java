package com.evvarel.meiya.view.crop;

import java.util.concurrent.Callable;

/**
 * Crops (or skips cropping) off the main thread.
 */
class CropTask implements Callable<Void> {
    private final MyScaleCropView view;

    CropTask(MyScaleCropView view) {
        this.view = view;
    }

    @Override
    public Void call() {
        view.cropImageInBackground();
        return null;
    }
}
