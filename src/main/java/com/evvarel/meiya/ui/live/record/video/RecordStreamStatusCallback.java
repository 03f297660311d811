/*
 * Logs each status report from the streaming library with audio and video frame rates and total
 * bitrate.
 */
package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;

/**
 * The stream's periodic status (frame rates, bit rate) goes to the log.
 */
class RecordStreamStatusCallback implements StreamStatusCallback {
    private final LiveRecordVideoFragment mFragment;

    RecordStreamStatusCallback(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus status) {
        // Only logs; the fragment's state and views are not changed.
        Logger2.debug(LiveRecordVideoFragment.TAG, "stream: audio fps " + status.audioFps + ", video fps " + status.videoFps + ", bitrate " + status.totalAVBitrate);
    }
}
