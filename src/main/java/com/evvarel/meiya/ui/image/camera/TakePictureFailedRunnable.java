package com.evvarel.meiya.ui.image.camera;

/**
 * The picture could not be saved: the caller is told, and the camera starts again for another try.
 */
class TakePictureFailedRunnable implements Runnable {
    private final CameraFragment fragment;

    TakePictureFailedRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.invokeOnResultCallbackFail("take picture failed");
        fragment.restartPreview();
    }
}
