// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): one streaming session's settings and muxer state.
package com.qiniu.pili.droid.streaming.av;

import android.content.Context;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.av.audio.AudioConfigFactory;

/**
 * Holds whatever it is given. setMuxerState is the only place the state changes, and it calls the
 * listener on the caller's thread. getEncodingSize gives a level -1, 0 by 0 size until
 * setPreviewSize is called.
 */
public class StreamingSession {
    public enum MuxerState {
        IDLE, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, TIMEOUT, DISCONNECTED, UNAUTHORIZED_URL,
        INVALID_FORMAT, FRAME_QUEUE_EMPTY, FRAME_QUEUE_FULL, FRAME_QUEUE_HAS_FEW_ELEMENTS,
        FRAME_QUEUE_HAS_MANY_ELEMENTS, AUDIO_RECORDING_EXCEPTION
    }

    public interface MuxerStatusListener {
        void onMuxerStateChanged(MuxerState state, Object extra);
    }

    private final MuxerStatusListener listener;
    private StreamingProfile profile;
    private AudioConfigFactory audioConfig;
    private CameraStreamingSetting.PREVIEW_SIZE_RATIO previewSizeRatio;
    private StreamingProfile.EncodingSize previewSize;
    private MuxerState muxerState = MuxerState.IDLE;

    public StreamingSession(Context context, MuxerStatusListener listener) {
        this.listener = listener;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setAudioConfig(AudioConfigFactory audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setPreviewSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        previewSizeRatio = ratio;
    }

    public void setPreviewSize(StreamingProfile.EncodingSize size) {
        previewSize = size;
    }

    public StreamingProfile.EncodingSize getEncodingSize() {
        return previewSize != null ? previewSize : new StreamingProfile.EncodingSize(-1, 0, 0);
    }

    /**
     * Valid once a profile with a stream is set.
     */
    public boolean isValid() {
        return profile != null && profile.getStream() != null;
    }

    public MuxerState getMuxerState() {
        return muxerState;
    }

    public void setMuxerState(MuxerState state, Object extra) {
        muxerState = state;
        if (listener != null) {
            listener.onMuxerStateChanged(state, extra);
        }
    }
}
