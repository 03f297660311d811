/*
 * Polls the app's received-byte counter on the main looper. start resets the baseline and posts
 * the tick, and each tick reposts itself while running. stop clears the flag and removes the
 * pending tick.
 */
package com.evvarel.meiya.ui.tutorial.detail.video.stats;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

/**
 * Every second, tells the listener how many bytes the app has received since the last tick (the
 * download speed while a video buffers).
 */
public class TrafficStatsMonitor {
    private static final long INTERVAL_MILLIS = 1000;

    private final int uid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTrafficUpdateListener listener;
    /**
     * A value of -1 means there is no baseline yet, so the first tick after start only records a
     * count.
     */
    private long lastBytes = -1;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long bytes = TrafficStats.getUidRxBytes(uid);
            // Nothing is reported when the counter is unsupported, before a baseline exists, or
            // with no listener. A counter that went down reports 0, not a negative number. For
            // example, 1000000 then 1131072 reports 131072.
            if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && listener != null) {
                listener.onUpdate(Math.max(0, bytes - lastBytes));
            }
            // The count is stored even when nothing was reported, so the next difference covers
            // one interval.
            lastBytes = bytes;
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public TrafficStatsMonitor(Context context) {
        this.uid = context.getApplicationInfo().uid;
    }

    public void setListener(OnTrafficUpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A repeated start while running is ignored, so only one tick chain exists.
        if (!running) {
            running = true;
            lastBytes = -1;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
