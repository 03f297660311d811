// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): audio encoding settings made from the profile.
package com.qiniu.pili.droid.streaming.av.audio;

import com.qiniu.pili.droid.streaming.StreamingProfile;

public class AudioConfigFactory {
    public final int sampleRate;
    public final int bitrate;

    private AudioConfigFactory(int sampleRate, int bitrate) {
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
    }

    public static AudioConfigFactory fromProfile(StreamingProfile.AudioProfile profile) {
        return new AudioConfigFactory(profile.reqSampleRate, profile.reqBitrate);
    }
}
