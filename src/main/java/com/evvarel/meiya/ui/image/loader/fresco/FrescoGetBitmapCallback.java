/*
 * Callback for a bitmap fetch, with one method for success that receives the bitmap and one for
 * failure.
 */
package com.evvarel.meiya.ui.image.loader.fresco;

import android.graphics.Bitmap;

public interface FrescoGetBitmapCallback {
    void getBitmapSuccess(Bitmap bitmap);

    void getBitmapFailed();
}
