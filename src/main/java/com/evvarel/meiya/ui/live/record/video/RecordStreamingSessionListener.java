package com.evvarel.meiya.ui.live.record.video;

import android.hardware.Camera;

import java.util.List;

/**
 * The streaming device asks: a failed audio recording is not handled here; a restart of the
 * stream is done at once; the preview size is the device's choice.
 */
class RecordStreamingSessionListener implements com.qiniu.pili.droid.streaming.StreamingSessionListener {
    private final LiveRecordVideoFragment mFragment;

    RecordStreamingSessionListener(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        return mFragment.mMediaStreamingManager != null && mFragment.mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }
}
