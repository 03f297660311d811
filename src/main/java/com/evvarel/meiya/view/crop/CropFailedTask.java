package com.evvarel.meiya.view.crop;

import java.util.concurrent.Callable;

/**
 * On the main thread: tells the listener the crop failed.
 */
class CropFailedTask implements Callable<Void> {
    private final MyScaleCropView view;

    CropFailedTask(MyScaleCropView view) {
        this.view = view;
    }

    @Override
    public Void call() {
        if (view.mMyCropListener != null) {
            view.mMyCropListener.onCropFailure();
        }
        return null;
    }
}
