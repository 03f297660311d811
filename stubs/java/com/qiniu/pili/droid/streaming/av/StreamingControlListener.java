// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): what encoders ask of the streaming manager.
package com.qiniu.pili.droid.streaming.av;

public interface StreamingControlListener {
    void onPauseRequested();

    void onVideoRestartRequested();

    void onExitDone();

    void setVideoPaused(boolean paused);
}
