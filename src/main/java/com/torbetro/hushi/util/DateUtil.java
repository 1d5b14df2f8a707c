/*
 * Formats epoch milliseconds as date, time, weekday and relative-age text and parses one date
 * shape back, each call building its own SimpleDateFormat in the Chinese locale and the device's
 * time zone.
 */
package com.torbetro.hushi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date and time text. Every time value here is epoch milliseconds, the unit the app itself uses
 * (a new reply is stamped with System.currentTimeMillis(), answer_time is documented as
 * milliseconds).
 */
public class DateUtil {

    /**
     * Day-only pattern for longToDate(long, String), e.g. "2017-07-14".
     */
    public static final String PUBLIC_COURSE_DATE_FORMAT = "yyyy-MM-dd";

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * e.g. 1500000000000 gives "2017-07-14 10:40" (in the device's time zone).
     */
    public static String longToDate(long millis) {
        return longToDate(millis, DATE_TIME_FORMAT);
    }

    public static String longToDate(long millis, String pattern) {
        // A new SimpleDateFormat per call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Day only, e.g. "2017-07-14".
     */
    public static String longToDateOnly(long millis) {
        return longToDate(millis, PUBLIC_COURSE_DATE_FORMAT);
    }

    /**
     * Clock time only, e.g. "10:40".
     */
    public static String longToTime(long millis) {
        // HH is the 24-hour clock, so an evening time shows as 22:05, not 10:05.
        return longToDate(millis, "HH:mm");
    }

    /**
     * Day of the week in Chinese, e.g. "星期五".
     */
    public static String getWeek(long millis) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd-HH:mm" (a live lesson's date and clock time joined with "-") to epoch
     * milliseconds; text in another shape gives 0.
     */
    public static long stringToLong(String text) {
        try {
            // The parse is lenient by default, so an out-of-range field such as month 13 rolls
            // into the next year instead of failing, and any text after the minutes is ignored.
            return new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A duration in milliseconds as "HH:mm:ss", e.g. 3725000 gives "01:02:05".
     */
    public static String calculatTime(long millis) {
        // Trace for 3725000: 3725 seconds, 3725 / 3600 is 1 hour, 125 / 60 is 2 minutes and 3725 %
        // 60 is 5 seconds; hours are not wrapped at 24.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * How long ago the moment was: "刚刚" under a minute, then "N分钟前", "N小时前", "N天前" up to
     * a week, and after that the date.
     */
    public static String friendly_time(Long millis) {
        // A null millis throws on unboxing; a time in the future gives a negative diff and so
        // "刚刚".
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < hour) {
            // Division truncates: a diff of 150 000 ms gives "2分钟前", and a diff of 7 days or more
            // falls through to the plain date.
            return diff / minute + "分钟前";
        }
        if (diff < day) {
            return diff / hour + "小时前";
        }
        if (diff < 7 * day) {
            return diff / day + "天前";
        }
        return longToDate(millis, PUBLIC_COURSE_DATE_FORMAT);
    }

    /**
     * True when both calendars fall on the same day of the same year.
     */
    public static boolean is2DateSame(GregorianCalendar first, GregorianCalendar second) {
        // Each field is read in its own calendar's time zone, and the time of day is ignored.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
