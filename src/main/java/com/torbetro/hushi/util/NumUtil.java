/*
 * Formats numbers for display as two-decimal or zero-padded text, and masks phone numbers.
 * Locale.CHINA keeps the decimal separator a dot whatever the device language.
 */
package com.torbetro.hushi.util;

import java.util.Locale;

/**
 * Number text.
 */
public class NumUtil {

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String return2InString(double num) {
        // %.2f rounds to two places, e.g. 3.14159 gives "3.14".
        return String.format(Locale.CHINA, "%.2f", num);
    }

    /**
     * At least two digits, e.g. 3 gives "03" and 12 gives "12".
     */
    public static String return2InStringWith0Before(int num) {
        // Wider numbers are not cut, e.g. 123 gives "123".
        return String.format(Locale.CHINA, "%02d", num);
    }

    /**
     * Hides the middle of a phone number, e.g. "13812345678" gives "138****5678". Text shorter
     * than 11 characters is returned as it is.
     */
    public static String getPartPasswordNum(String num) {
        if (num == null || num.length() < 11) {
            return num;
        }
        // Keeps the first three and last four characters and replaces everything between with
        // exactly four stars, e.g. "123456789012" gives "123****9012".
        return num.substring(0, 3) + "****" + num.substring(num.length() - 4);
    }
}
