package com.evvarel.beauty.component.image.loader;

import android.graphics.Bitmap;

/**
 * Result of loading an image as a bitmap.
 */
public interface BitmapLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
