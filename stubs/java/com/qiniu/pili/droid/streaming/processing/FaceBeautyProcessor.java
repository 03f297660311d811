// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the beauty filter renderer: it draws nothing here.
package com.qiniu.pili.droid.streaming.processing;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

/**
 * getRenderer returns null, and every other call only stores a value or does nothing; the
 * constructor reads only the filter type from the setting.
 */
public class FaceBeautyProcessor {
    public interface ProcessingListener {
        void onRawFrame(byte[] data, long timestamp);
    }

    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private CameraStreamingSetting.FaceBeautySetting faceBeautySetting;
    private boolean videoEnabled = true;
    private boolean running;

    public FaceBeautyProcessor(Context context, CameraStreamingSetting setting, boolean softwareEncoding, ProcessingListener listener) {
        filterType = setting.getVideoFilterType();
    }

    public GLSurfaceView.Renderer getRenderer() {
        return null;
    }

    public void destroy() {
        running = false;
    }

    public void onCameraSwitched() {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        faceBeautySetting = setting;
    }

    public void onActivityOrientationChanged() {
    }

    public void setEncodingSize(int width, int height) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }
}
