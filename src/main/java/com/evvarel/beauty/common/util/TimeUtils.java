package com.evvarel.beauty.common.util;

import com.evvarel.baselibrary.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts shown on screen. Times from the API are in seconds since the epoch.
 */
public class TimeUtils {

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String getCurrentYearText() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Year, month name and day of a time, e.g. {"2017", "3月", "08"}.
     */
    public static String[] splitDateWithMonthName(long seconds) {
        return new String[]{format("yyyy", seconds), format("M", seconds) + "月", format("dd", seconds)};
    }

    public static String formatScheduleTime(long seconds) {
        return format("M月d日 HH:mm", seconds);
    }

    public static String formatMonthDay(long seconds) {
        return format("M月d日", seconds);
    }

    public static String formatMonthDayTime(long seconds) {
        return format("M月d日 HH:mm", seconds);
    }

    public static String formatDateTimeSeconds(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    public static String formatDateMinute(long seconds) {
        return DateUtils.formatDateMinute(seconds);
    }

    public static String formatRelativeTime(long seconds) {
        return DateUtils.formatRelativeTimeSeconds(seconds);
    }

    public static String formatRelativeTimeSeconds(long seconds) {
        return DateUtils.formatRelativeTimeSeconds(seconds);
    }

    /**
     * "刚刚", minutes, hours or days ago within a week, otherwise the date.
     */
    public static String formatRelativeTimeShort(long seconds) {
        long passed = System.currentTimeMillis() / 1000 - seconds;
        if (seconds == 0 || passed < 60) {
            return "刚刚";
        } else if (passed < 3600) {
            return passed / 60 + "分钟前";
        } else if (passed < 86400) {
            return passed / 3600 + "小时前";
        } else if (passed < 7 * 86400) {
            return passed / 86400 + "天前";
        }
        return DateUtils.isSameYear(seconds * 1000) ? format("M-dd", seconds) : format("yyyy-M-dd", seconds);
    }

    /**
     * A length in seconds as minutes and seconds, e.g. 75 gives "01:15"; an hour or more adds
     * the hours in front.
     */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * True when the time, in milliseconds, lies before the start of today.
     */
    public static boolean isBeforeToday(long millis) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return millis < today.getTimeInMillis();
    }
}
