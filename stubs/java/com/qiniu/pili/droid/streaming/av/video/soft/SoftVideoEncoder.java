// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the software video encoder.
package com.qiniu.pili.droid.streaming.av.video.soft;

import com.qiniu.pili.droid.streaming.av.video.VideoEncoder;

public class SoftVideoEncoder extends VideoEncoder {
}
