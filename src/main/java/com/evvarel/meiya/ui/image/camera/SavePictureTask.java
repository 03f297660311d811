package com.evvarel.meiya.ui.image.camera;

/**
 * Off the main thread: saves the taken picture as a square photo, then returns it, or reports the
 * failure.
 */
class SavePictureTask implements Runnable {
    private final CameraFragment fragment;
    private final byte[] data;

    SavePictureTask(CameraFragment fragment, byte[] data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        fragment.showLoadingDialog("");
        boolean saved = fragment.savePic(data);
        fragment.hideLoadingDialog();
        if (saved) {
            fragment.returnPhotoUri();
        } else {
            fragment.returnTakePicFailed();
        }
    }
}
