/*
 * Logs how long the crop took, measured from the view's cropStartTime, then passes the output Uri
 * and pixel size to the view's crop listener if one is set.
 */
package com.evvarel.meiya.view.crop;

import android.net.Uri;

import com.evvarel.meiya.cmpts.log.Logger2;

import java.util.concurrent.Callable;

/**
 * On the main thread: gives the cropped image to the listener.
 */
class CropCompletedTask implements Callable<Void> {
    private final MyScaleCropView view;
    private final int width;
    private final int height;
    private final Uri uri;

    CropCompletedTask(MyScaleCropView view, int width, int height, Uri uri) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.uri = uri;
    }

    @Override
    public Void call() {
        // cropStartTime is taken as a System.currentTimeMillis timestamp; for example, a start at
        // 1000 and a call at 1350 log 350 ms.
        Logger2.debug(MyScaleCropView.TAG, "crop time : " + (System.currentTimeMillis() - view.cropStartTime) + " ms");
        // With no listener set, the result is dropped without notice.
        if (view.mMyCropListener != null) {
            view.mMyCropListener.onBitmapCropped(uri, width, height);
        }
        return null;
    }
}
