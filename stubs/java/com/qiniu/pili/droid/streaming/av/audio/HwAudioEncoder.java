// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the hardware audio encoder.
package com.qiniu.pili.droid.streaming.av.audio;

public class HwAudioEncoder extends AudioEncoder {
}
