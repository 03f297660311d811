// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): a video encoder device; this one encodes nothing.
package com.qiniu.pili.droid.streaming.av.video;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.av.StreamingControlListener;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;

/**
 * start and stop only flip the running flag, and both frame methods drop their input, so nothing
 * reaches the config's muxer. The listener, preview callback, filter type and bitrate are stored
 * but never read here, so setting them changes no behaviour in this class.
 */
public abstract class VideoEncoder {
    public static class VideoEncodeConfig {
        public final Muxer muxer;
        public final int previewWidth;
        public final int previewHeight;
        public final int cameraFacing;
        public final boolean rotatePreview;
        public final int rotation;
        public final int format;
        public final int outputWidth;
        public final int outputHeight;

        public VideoEncodeConfig(Muxer muxer, int previewWidth, int previewHeight, int cameraFacing, boolean rotatePreview,
                                 int rotation, int format, int outputWidth, int outputHeight) {
            this.muxer = muxer;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.cameraFacing = cameraFacing;
            this.rotatePreview = rotatePreview;
            this.rotation = rotation;
            this.format = format;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;
        }

        public VideoEncodeConfig(Muxer muxer, int previewWidth, int previewHeight, int cameraFacing, boolean rotatePreview,
                                 int rotation, int inputFormat, int format) {
            this(muxer, previewWidth, previewHeight, cameraFacing, rotatePreview, rotation, format, previewWidth, previewHeight);
        }

        public VideoEncodeConfig(Muxer muxer, boolean rotatePreview, int outputWidth, int outputHeight, int format) {
            this(muxer, outputWidth, outputHeight, 0, rotatePreview, 0, format, outputWidth, outputHeight);
        }
    }

    private boolean running;
    private StreamingControlListener listener;
    private StreamingPreviewCallback previewCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private int bitrate;

    public boolean isRunning() {
        return running;
    }

    public void setListener(StreamingControlListener listener) {
        this.listener = listener;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        previewCallback = callback;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void start(VideoEncodeConfig config) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void onFrameAvailable(int textureId, SurfaceTexture surfaceTexture, boolean flip) {
    }

    public void onPreviewFrame(byte[] data, Camera camera, long timestampNs) {
    }
}
