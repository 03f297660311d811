// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): listener of MediaStreamingManager state changes.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
