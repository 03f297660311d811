// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the software audio encoder.
package com.qiniu.pili.droid.streaming.av.audio.soft;

import com.qiniu.pili.droid.streaming.av.audio.AudioEncoder;

public class SoftAudioEncoder extends AudioEncoder {
}
