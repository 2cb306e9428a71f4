package com.live.edu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the profile (birthday) and relative times of comments.
 */
public class TimeFormatUtils {

    public static String getTime(Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. The default time
        // zone is used.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * True when the date is not in the future.
     */
    public static boolean isExceed(Date date) {
        // A date equal to now also returns true.
        return !date.after(new Date());
    }

    /**
     * How long ago time was, seen from now (both in ms): 刚刚, n分钟前, n小时前, n天前, then the date.
     */
    public static String twoDateDistance(long now, long time) {
        // abs makes a time slightly ahead of now (clock skew) read the same as one in the past.
        long distance = Math.abs(now - time);
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        // Values are truncated, so 90 minutes gives "1小时前". From 30 days on, the plain date is
        // shown.
        if (distance < minute) {
            return "刚刚";
        } else if (distance < hour) {
            return distance / minute + "分钟前";
        } else if (distance < day) {
            return distance / hour + "小时前";
        } else if (distance < 30 * day) {
            return distance / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
