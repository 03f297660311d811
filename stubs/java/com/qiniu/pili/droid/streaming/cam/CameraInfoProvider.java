// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): facts about the open camera (none is open: the back camera is assumed).
package com.qiniu.pili.droid.streaming.cam;

import android.hardware.Camera;

public class CameraInfoProvider {
    private static final CameraInfoProvider INSTANCE = new CameraInfoProvider();
    private final Camera.CameraInfo info = new Camera.CameraInfo();

    public static CameraInfoProvider getInstance() {
        return INSTANCE;
    }

    public Camera.CameraInfo getCameraInfo() {
        return info;
    }

    public boolean isFrontCamera() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
