/*
 * Caches a value from a supplied RefreshRunnable and fetches it again on read once it is missing
 * or more than ten seconds old.
 */
package com.evvarel.meiya.cmpts;

/**
 * 定时刷新的值
 */

public final class RefreshableValue<T> {
    long refreshInterval;
    long lastRefreshTime = 0;

    RefreshRunnable<T> refreshRunnable;
    T value;

    public RefreshableValue(RefreshRunnable<T> refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
        this.refreshInterval = 10 * 1000;
    }

    public final T getValue() {
        // Refreshed at time T, a read at T+10000 ms keeps the value and a read at T+10001
        // refreshes; a null result is fetched again on the next read.
        if (value == null || System.currentTimeMillis() - lastRefreshTime > refreshInterval) {
            // With no runnable the held value, possibly null, is returned as it is.
            if (refreshRunnable != null) {
                value = refreshRunnable.refresh();
                lastRefreshTime = System.currentTimeMillis();
            }
        }
        return value;
    }

    public interface RefreshRunnable<T> {
        T refresh();
    }

}
