// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the microphone device: no audio is recorded here.
package com.qiniu.pili.droid.streaming.microphone;

import android.content.Context;

import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;

import java.nio.ByteBuffer;

/**
 * startRecording records nothing and this class never calls onAudioFrame, but stopRecording still
 * tells the listener that audio stopped.
 */
public class MicrophoneStreamer {
    public interface MicrophoneEventListener {
        void onAudioFrame(ByteBuffer data, int size, long timestamp, boolean isHeader);

        void onAudioStopped();
    }

    private final MicrophoneEventListener listener;
    private boolean muted;

    public MicrophoneStreamer(Muxer muxer, MicrophoneStreamingSetting setting, MicrophoneEventListener listener) {
        this.listener = listener;
    }

    public void startRecording(Context context) {
    }

    public void stopRecording(Context context) {
        if (listener != null) {
            listener.onAudioStopped();
        }
    }

    public void mute(boolean on) {
        muted = on;
    }
}
