// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the stream muxer device; this one sends nothing.
package com.qiniu.pili.droid.streaming.av.muxer;

import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.av.StreamingSession;

public abstract class Muxer {
    public static class StreamInfo {
        public boolean hasAudio;
        public boolean hasVideo;
        public long startTimeMillis;
    }

    private final StreamInfo streamInfo = new StreamInfo();
    private StreamingSession session;
    private StreamStatusCallback statusCallback;
    private boolean paused;
    private boolean frameAvailable;

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    /**
     * No connection can be made here: the session is kept and false returned.
     */
    public boolean start(StreamingSession session) {
        this.session = session;
        return false;
    }

    public StreamingSession getSession() {
        return session;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setFrameAvailable(boolean available) {
        frameAvailable = available;
    }
}
