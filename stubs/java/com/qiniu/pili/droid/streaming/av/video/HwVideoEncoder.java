// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the hardware video encoder.
package com.qiniu.pili.droid.streaming.av.video;

public class HwVideoEncoder extends VideoEncoder {
}
