// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the camera streaming manager: a device without camera or encoder. It keeps the settings and listeners, reports READY on resume, and cannot start streaming (startStreaming answers false).
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final AVCodecType codecType;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private SurfaceTextureCallback surfaceTextureCallback;
    private StreamStatusCallback statusCallback;
    private boolean prepared;

    public MediaStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView glSurfaceView, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        if (prepared) {
            return false;
        }
        this.cameraSetting = setting;
        this.profile = profile;
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        if (cameraSetting != null && type != null) {
            cameraSetting.setVideoFilter(type);
        }
    }

    public boolean resume() {
        if (stateListener != null) {
            stateListener.onStateChanged(StreamingState.READY, null);
        }
        return true;
    }

    public void pause() {
    }

    public void destroy() {
    }

    /**
     * There is no encoder or network stream here.
     */
    public boolean startStreaming() {
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    /**
     * There is no second camera here.
     */
    public boolean switchCamera() {
        return false;
    }
}
