// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): listener MediaStreamingManager asks about preview sizes and recoveries.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
}
