/*
 * Turns each byte count from the traffic monitor into whole kilobytes per second for the
 * presenter's speed label.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import com.evvarel.meiya.ui.tutorial.detail.video.stats.OnTrafficUpdateListener;

/** Shows the download speed beside the buffering progress, e.g. "128KB/s". */
class TrafficStatsListener implements OnTrafficUpdateListener {
    private final VideoViewPresenter presenter;

    TrafficStatsListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUpdate(long traffic) {
        // Integer division truncates, so 131072 bytes gives "128KB/s" and 1023 bytes gives
        // "0KB/s".
        presenter.getTrafficStatsView().setText(traffic / 1024 + "KB/s");
    }
}
