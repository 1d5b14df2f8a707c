/*
 * Turns a server time, given as text of epoch seconds, into a calendar date.
 */
package com.torbetro.hushi.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for server times given in seconds.
 */
public class PublicUtil {

    /**
     * A time in epoch seconds as "yyyy-MM-dd", e.g. "1500000000" gives "2017-07-14"; empty text
     * gives "".
     */
    public static String getDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds. The device's default
        // time zone decides the day. Text that is not a whole number makes Long.parseLong throw.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
