// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the fallback software video encoder.
package com.qiniu.pili.droid.streaming.av.video.soft;

import com.qiniu.pili.droid.streaming.av.video.VideoEncoder;

public class SoftVideoEncoderFallback extends VideoEncoder {
}
