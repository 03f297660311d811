/*
 * Formats timestamps for display, mostly as Chinese relative labels, and splits a remaining
 * duration into days, hours, minutes and seconds. formatRelativeTime picks its label by how long
 * ago the time was, using isToday and isSameYear against the device clock and default time zone.
 */
package com.evvarel.baselibrary.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatRelativeTime(long create_time_millisecond) {

        // A zero time gets the same "刚刚" label as a time less than a minute old.
        if (create_time_millisecond == 0) {
            return "刚刚";
        }

        long currentSeconds = (System.currentTimeMillis() - create_time_millisecond)
                / 1000;
        long minutes = currentSeconds / 60;
        // For example, 5 minutes ago gives "5分钟前", and 3 hours ago on the same day gives "今天 "
        // plus H:mm. A date earlier this year gives M-dd H:mm, and an older one yy-MM-dd H:mm. A
        // future time makes minutes negative and so also gives "刚刚".
        if (minutes < 1)
            return "刚刚";
        else if (minutes < 60)
            return minutes + "分钟前";
        else if (isToday(create_time_millisecond))
            return "今天 " + new SimpleDateFormat("H:mm").format(
                    new Date(create_time_millisecond));
        else if (isSameYear(create_time_millisecond))
            return new SimpleDateFormat("M-dd H:mm").format(new Date(create_time_millisecond));
        else
            return new SimpleDateFormat("yy-MM-dd H:mm")
                    .format(new Date(create_time_millisecond));
    }

    public static boolean isSameYear(long updateTime) {
        Calendar updateCal = Calendar.getInstance();
        updateCal.setTimeInMillis(updateTime);
        Calendar nowCal = Calendar.getInstance();
        return nowCal.get(Calendar.YEAR) == updateCal.get(Calendar.YEAR);
    }

    /**
     * 上次格式化时间是否是今天
     */
    public static boolean isToday(long lastTime) {
        Calendar today = Calendar.getInstance();
        // Any time after today's midnight counts as today, including times later than now.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(lastTime);

        if (nowCalendar.after(today)) {
            return true;
        }
        return false;
    }

    public static String formatRelativeTimeSeconds(long leftSeconds) {
        // Scales seconds to milliseconds first, so the argument must be an epoch time in seconds.
        return formatRelativeTime(leftSeconds * 1000);

    }

    public static long[] splitDuration(long endDateSecond, long currentMillions) {
        // The distance is in milliseconds, and a past end time gives negative or zero parts. For
        // example, an end 90061 seconds ahead splits into {1, 1, 1, 1}.
        long distance = endDateSecond * 1000 - currentMillions;
        long[] result = new long[4];
        long days = distance / (1000 * 60 * 60 * 24);
        long hours = (distance % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = ((distance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
        long second =
                (((distance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        result[0] = days;
        result[1] = hours;
        result[2] = minutes;
        result[3] = second;
        return result;
    }

    public static String formatDateMinute(long create_date) {
        return DateFormat.format("yyyy-M-dd H:mm", create_date * 1000).toString();
    }

    /**
     * Unlike formatDateMinute, this takes epoch milliseconds, passed to DateFormat unscaled.
     */
    public static String formatDateSecond(long create_date) {
        return DateFormat.format("yyyy-M-dd H:mm:ss", create_date).toString();
    }

}
