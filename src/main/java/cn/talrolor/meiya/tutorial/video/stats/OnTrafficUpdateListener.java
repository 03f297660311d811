/*
 * Callback that receives received-byte deltas from TrafficStatMonitor, one for each sample after
 * the baseline.
 */
package cn.talrolor.meiya.tutorial.video.stats;

public interface OnTrafficUpdateListener {
    void onTrafficUpdate(long trafficDelta);
}
