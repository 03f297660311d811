package com.evvarel.meiya.view.crop;

import android.net.Uri;

/**
 * Crop outcome: the saved file's Uri with its size, or a failure.
 */
public interface MyCropListener {

    void onBitmapCropped(Uri uri, int cropWidth, int cropHeight);

    void onCropFailure();
}
