package com.evvarel.beauty.ui.video.traffic;

/**
 * Receives the download speed the app is getting, in bytes per second.
 */
public interface TrafficStatListener {
    void onSpeedChanged(long traffic);
}
