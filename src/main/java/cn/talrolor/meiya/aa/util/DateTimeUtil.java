/*
 * Formats times for display. Recent times get relative Chinese labels, older ones get date and
 * clock patterns, and durations are split or formatted as minutes and seconds. formatRelativeTime
 * and formatDuration take milliseconds; formatTimeFromSeconds and formatDateTime take epoch
 * seconds. splitDuration takes seconds for its end time and milliseconds for now.
 */
package cn.talrolor.meiya.aa.util;

import android.text.format.DateFormat;

import java.util.Calendar;

public class DateTimeUtil {

    public static String formatRelativeTime(long time) {

        // Zero counts as "just now", as does any difference under 60 seconds, including future
        // times, whose difference is negative.
        if (time == 0) {
            return "刚刚";
        }

        long now = System.currentTimeMillis();

        long seconds = (now - time) / 1000;

        if (seconds < 60) {
            return "刚刚";
        }

        long minutes = seconds / 60;

        // For example, 30 minutes ago gives "30分钟前", while 90 minutes ago earlier today falls
        // through to "今天 H:mm".
        if (minutes < 60) {
            return minutes + "分钟前";
        }

        // Today is checked before same-year, so the date-only yy-MM-dd form is used only for other
        // years.
        if (isToday(time)) {
            return "今天 " + DateFormat.format("H:mm", time).toString();
        } else if (isSameYear(time)) {
            return DateFormat.format("M-dd H:mm", time).toString();
        } else {
            return DateFormat.format("yy-MM-dd", time).toString();
        }

    }

    public static boolean isSameYear(long time) {
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int tYear = t.get(Calendar.YEAR);
        return (nowYear == tYear);
    }

    /**
     * Compares against the start of today, with milliseconds kept from now; any later time, future
     * times included, counts as today.
     */
    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);

        return t.after(today);
    }

    public static String formatTimeFromSeconds(long t) {
        long time = t * 1000;
        return formatRelativeTime(time);
    }

    /**
     * For example, 125000 ms gives 2 minutes with 5000 ms left, so the result is "2'5''"; seconds
     * are not zero-padded.
     */
    public static String formatDuration(long duration) {
        long t = duration;
        StringBuilder sb = new StringBuilder();
        long minute = t / 60000L;
        t = t - minute * 60000L;
        long second = t / 1000L;
        sb.append(minute).append("'");
        sb.append(second).append("''");
        return sb.toString();
    }

    /**
     * Returns {days, hours, minutes, seconds}. For example, a difference of 90061000 ms gives {1,
     * 1, 1, 1}. A past endTime makes every part zero or negative.
     */
    public static long[] splitDuration(long endTime, long now) {
        long t = endTime * 1000 - now;
        long[] duration = new long[4];
        long day = t / 86400000;
        long hour = t % 86400000 / 3600000;
        long minute = t % 86400000 % 3600000 / 60000;
        long second = t % 86400000 % 3600000 % 60000 / 1000;
        duration[0] = day;
        duration[1] = hour;
        duration[2] = minute;
        duration[3] = second;
        return duration;
    }

    /**
     * Converts seconds to milliseconds, then formats as a full date, such as "2-05" for the month
     * and day with no month padding.
     */
    public static String formatDateTime(long t) {
        long time = t * 1000;
        return DateFormat.format("yyyy-M-dd H:mm", time).toString();
    }
}
