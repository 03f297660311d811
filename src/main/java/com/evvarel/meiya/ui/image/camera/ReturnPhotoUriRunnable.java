package com.evvarel.meiya.ui.image.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands the saved photo's uri back: to the result callback, and as the screen's result when the
 * camera runs as its own activity.
 */
class ReturnPhotoUriRunnable implements Runnable {
    private final CameraFragment fragment;

    ReturnPhotoUriRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(fragment.mSavePath)));
        fragment.invokeOnResultCallbackOK(data);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
