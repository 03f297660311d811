// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the encoder choice of MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    HW_VIDEO_WITH_HW_AUDIO_CODEC, SW_VIDEO_WITH_HW_AUDIO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC, SW_AUDIO_CODEC, HW_AUDIO_CODEC, SW_VIDEO_CODEC, HW_VIDEO_CODEC
}
