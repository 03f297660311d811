// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): callback with a captured preview frame (null when none).
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
    void onFrameCaptured(Bitmap bitmap);
}
