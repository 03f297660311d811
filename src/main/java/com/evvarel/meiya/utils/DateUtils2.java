package com.evvarel.meiya.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    /**
     * A time in ms as "MM-dd HH:mm".
     */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * A server time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long timeSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeSeconds * 1000));
    }

    /**
     * A duration in ms as "HH:mm:ss", e.g. 3725000 gives "01:02:05"; a negative one as "00:00:00".
     */
    public static String formatDuration(long durationMillis) {
        long seconds = Math.max(0, durationMillis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The time left until startTime (in seconds) from now (in ms) as [hours, minutes, seconds],
     * e.g. 3725 s left gives [1, 2, 5]; [0, 0, 0] once startTime has passed.
     */
    public static long[] getCountdownTimes(long startTimeSeconds, long nowMillis) {
        long left = Math.max(0, startTimeSeconds * 1000 - nowMillis) / 1000;
        return new long[]{left / 3600, left % 3600 / 60, left % 60};
    }
}
