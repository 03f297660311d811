/*
 * Reports a finished crop's image width and height, or the exception it failed with.
 */
package com.evvarel.meiya.view.crop;

import android.support.annotation.NonNull;

public interface CustomBitmapCropCallback {
    void onBitmapCropped(int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Exception e);
}
