/*
 * Wraps one call to dismissProgress on the fragment's dialog helper as a Runnable, so it can be
 * posted and run later.
 */
package com.evvarel.meiya.ui.image.camera;

/**
 * Takes the saving progress dialog down.
 */
class HideLoadingRunnable implements Runnable {
    private final CameraFragment fragment;

    HideLoadingRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mMeiyaDialogHelper.dismissProgress();
    }
}
