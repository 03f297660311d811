// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the camera preview device: no camera is opened, so the preview never becomes ready.
package com.qiniu.pili.droid.streaming.cam;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.av.StreamingSession;
import com.qiniu.pili.droid.streaming.processing.FaceBeautyProcessor;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.List;

/**
 * Nearly every call has an empty body or returns a fixed false, zero or 0 by 0 size. resume
 * reports error code -1 to the listener and returns false, so onCameraReady and the frame
 * callbacks are never called by this class. captureFrame hands null to its callback at once, and a
 * null callback throws.
 */
public class CameraPreviewManager {
    public interface CameraEventListener {
        void onCameraReady();

        void onFrameTextureAvailable(int textureId, SurfaceTexture surfaceTexture, boolean flip);

        void onCameraFrame(byte[] data, Camera camera, long timestampNs);

        void onCameraError(int errorCode);

        void onPreviewSizeChanged(Camera.Size previewSize);

        void onNoNV21PreviewFormat();

        void onStreamingStateChanged(StreamingState state, Object extra);

        Camera.Size selectPreviewSize(List<Camera.Size> sizes);
    }

    public static class OutputSize {
        public final int width;
        public final int height;

        public OutputSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final CameraEventListener listener;
    private boolean paused;
    private boolean streamingEnabled;
    private boolean videoEnabled = true;

    public CameraPreviewManager(Context context, AspectFrameLayout afl, GLSurfaceView glSurfaceView, CameraEventListener listener) {
        this.listener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void configure(CameraStreamingSetting setting, WatermarkSetting watermark, boolean softwareEncoding, GLSurfaceView.Renderer renderer) {
    }

    public void setFaceBeautyProcessor(FaceBeautyProcessor processor) {
    }

    /**
     * No camera can be opened here: the listener hears of the failure.
     */
    public boolean resume(StreamingSession session) {
        if (listener != null) {
            listener.onCameraError(-1);
        }
        return false;
    }

    public void pause() {
    }

    public void destroy() {
    }

    public boolean isPreviewReady() {
        return false;
    }

    public boolean isCameraSwitching() {
        return false;
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean switchCamera(StreamingSession session, CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return false;
    }

    public void captureFrame(boolean softwareEncoding, int width, int height, FrameCapturedCallback callback) {
        callback.onFrameCaptured(null);
    }

    public void setSoftwareEncoding(boolean softwareEncoding) {
    }

    public void onActivityOrientationChanged() {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public void setFocusAreaIndicator(ViewGroup parent, View indicator) {
    }

    public void setZoomValue(int zoom) {
    }

    public int getMaxZoom() {
        return 0;
    }

    public int getZoom() {
        return 0;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public void setStreamingEnabled(boolean enabled) {
        streamingEnabled = enabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public int getCameraRotation() {
        return 0;
    }

    public int getOutputFormat() {
        return 0;
    }

    public OutputSize getOutputSize() {
        return new OutputSize(0, 0);
    }
}
