/*
 * Holds measurements for one video play and reports them through StatsTracker, working out the
 * played percentage just before each report.
 */
package com.evvarel.beauty.data.stats;

public class VideoPlayStats {
    public long id;
    public boolean finished = false;
    public int count = 0;
    public int percent = 0;
    public int delay = 0;
    public int total = 0;
    public long startTime = 0;
    public long endTime = 0;

    /**
     * Gives 100 when count exceeds total, and 0 when both are 0. Otherwise it truncates
     * count*100/total, so count 30 and total 120 give 25, and count 5 with total 0 gives 100.
     */
    private void computePercent() {
        if (this.count > this.total) {
            this.percent = 100;
        } else {
            if (this.total == 0) {
                this.percent = 0;
            } else {
                this.percent = (int) ((float) (this.count * 100) / this.total);
            }
        }
    }

    public void reportAll(StatsTracker tracker) {
        computePercent();

        tracker.trackVideoPlay(getIdString(), finished);
        tracker.trackVideoPlayTime(getIdString(), count);
        tracker.trackVideoPlayTotalRate(getIdString(), percent);
        tracker.trackVideoPlayDelay(getIdString(), delay);
    }

    public void reportRate(StatsTracker tracker) {
        computePercent();

        tracker.trackVideoPlayRate(getIdString(), percent);
    }

    private String getIdString() {
        return String.valueOf(this.id);
    }
}
