// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): default preview size settings.
package com.qiniu.pili.droid.streaming.common;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

public final class StreamingDefaults {
    public static final CameraStreamingSetting.PREVIEW_SIZE_LEVEL PREVIEW_SIZE_LEVEL = CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM;
    public static final CameraStreamingSetting.PREVIEW_SIZE_RATIO PREVIEW_SIZE_RATIO = CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9;
}
