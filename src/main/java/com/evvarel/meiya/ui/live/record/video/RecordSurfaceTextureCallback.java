package com.evvarel.meiya.ui.live.record.video;

import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

/**
 * The preview surface: the frame buffer follows its size and is freed with it; frames are sent
 * as the camera gives them.
 */
class RecordSurfaceTextureCallback implements SurfaceTextureCallback {
    private final LiveRecordVideoFragment mFragment;

    RecordSurfaceTextureCallback(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mFragment.mFBO.create(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        mFragment.mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
        return texId;
    }
}
