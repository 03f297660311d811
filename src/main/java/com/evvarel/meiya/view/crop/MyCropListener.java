package com.evvarel.meiya.view.crop;

import android.net.Uri;

/**
 * Crop outcome: the saved file's Uri with its size, or a failure. A listener may take them in
 * either form: onBitmapCropped/onCropFailure, or (the other form) onCropSuccess/onCropError, to
 * which the first two pass them on by default. The other calls are hooks a crop view may make
 * (the picture loaded, the picture changed, whether the crop window keeps a square).
 */
public interface MyCropListener {

    default void onBitmapCropped(Uri uri, int cropWidth, int cropHeight) {
        onCropSuccess(uri, cropWidth, cropHeight);
    }

    default void onCropFailure() {
        onCropError(null);
    }

    default void onCropSuccess(Uri uri, int imageWidth, int imageHeight) {
    }

    default void onCropError(Throwable throwable) {
    }

    default void onLoadComplete() {
    }

    default void onSourceImageChanged() {
    }

    default boolean onCropWindowWidthHeightRatio() {
        return false;
    }
}
