package com.evvarel.meiya.ui.tutorial.detail.video.stats;

import android.os.SystemClock;

import com.evvarel.meiya.cmpts.stats.StatsTracker;

/**
 * Adds up how long a video was watched (between onPlay and onStop) and reports it with the
 * video's length in seconds.
 */
public class VideoStatsRecorder {
    /** The video's length in seconds; 0 until known. */
    public long duration;
    private long watchedMillis;
    private long playStartedAt = -1;

    public void onPlay() {
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public void onStop() {
        if (playStartedAt >= 0) {
            watchedMillis += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
    }

    /** Sends the watched time so far and starts counting again from zero. */
    public void report(String videoId, StatsTracker tracker) {
        onStop();
        tracker.trackVideoPlay(videoId, watchedMillis / 1000, duration);
        watchedMillis = 0;
    }
}
