// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): callback with the stream's periodic status.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
