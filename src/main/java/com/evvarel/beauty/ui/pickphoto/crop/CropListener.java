/*
 * Receives the saved crop's URI and pixel size, or a failure notice.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

import android.net.Uri;

public interface CropListener {

    void onCropped(final Uri uri, final int width, final int height);

    void onCropFailed();
}
