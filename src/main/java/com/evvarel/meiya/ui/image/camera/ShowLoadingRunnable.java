package com.evvarel.meiya.ui.image.camera;

/**
 * Shows the progress dialog while the picture is saved.
 */
class ShowLoadingRunnable implements Runnable {
    private final CameraFragment fragment;
    private final String message;

    ShowLoadingRunnable(CameraFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.mMeiyaDialogHelper.showLoadingDialog(message);
    }
}
