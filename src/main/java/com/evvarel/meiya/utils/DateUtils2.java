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
}
