// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): an audio encoder device; this one encodes nothing.
package com.qiniu.pili.droid.streaming.av.audio;

import com.qiniu.pili.droid.streaming.av.muxer.Muxer;

import java.nio.ByteBuffer;

public abstract class AudioEncoder {
    private boolean running;

    public void start(Muxer muxer) {
        running = true;
    }

    public void encode(ByteBuffer data, int size, long timestamp, boolean isHeader) {
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
