package com.evvarel.meiya.ui.live.record.video;

/**
 * Every few seconds after a new live started: says so while the stream is not pushed.
 */
class StreamStatusChecker implements Runnable {
    static final long INTERVAL_MILLIS = 5000;
    private final LiveRecordVideoFragment mFragment;

    StreamStatusChecker(LiveRecordVideoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
            return;
        }
        mFragment.showStatus(mFragment.isRecording() ? null : "等待推流…");
        mFragment.startCheckStreamStatus();
    }
}
