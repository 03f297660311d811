/*
 * Receives a decoded bitmap on success, or a failure signal with no details.
 */
package com.evvarel.beauty.component.image.fresco;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);
    void onFailure();
}
