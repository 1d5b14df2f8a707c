/*
 * Parses two timestamps with one format and returns the distance between them in hours, as text.
 */
package com.torbetro.hushi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time differences between "yyyy-MM-dd HH:mm:ss" texts.
 */
public class TimeUtils {

    /**
     * Hours from start to end as a decimal text, e.g. "2017-07-14 10:00:00" to
     * "2017-07-14 11:30:00" gives "1.5". Text in another shape gives "0".
     */
    public static String getTimeDifferenceHour(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            // Dividing by a float keeps the fraction. 20 minutes gives "0.33333334", and an end
            // before the start gives a negative value.
            return String.valueOf(diff / (60 * 60 * 1000f));
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
