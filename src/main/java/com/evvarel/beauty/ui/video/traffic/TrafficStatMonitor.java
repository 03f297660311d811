/*
 * Samples the app's received-byte counter on its own HandlerThread and turns the difference
 * between two samples into bytes per second for the listener. start creates the thread and posts
 * tick, tick reposts itself each interval, and stop removes it and quits the thread.
 */
package com.evvarel.beauty.ui.video.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Measures the app's download speed once a second (from its received bytes) while started, and
 * reports it to the listener on a background thread.
 */
public class TrafficStatMonitor {

    private static final long INTERVAL_MS = 1000;

    private final int uid;
    private volatile TrafficStatListener listener;
    private HandlerThread thread;
    private volatile Handler handler;
    /**
     * -1 means no baseline yet, so the first tick after start only records a sample.
     */
    private long lastBytes = -1;

    public TrafficStatMonitor(Context context) {
        uid = context.getApplicationInfo().uid;
    }

    public void setListener(TrafficStatListener listener) {
        this.listener = listener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getUidRxBytes(uid);
            TrafficStatListener l = listener;
            if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && l != null) {
                // With the 1000 ms interval, a rise of 250000 bytes reports 250000 bytes per
                // second.
                l.onSpeedChanged((bytes - lastBytes) * 1000 / INTERVAL_MS);
            }
            lastBytes = bytes;
            Handler h = handler;
            // Reposts only while the handler is still set and runs on this thread, so a tick that
            // runs after stop does not reschedule.
            if (h != null && h.getLooper() == Looper.myLooper()) {
                h.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("TrafficStatMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
        lastBytes = -1;
        handler.post(tick);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    public void dispose() {
        stop();
        listener = null;
    }
}
