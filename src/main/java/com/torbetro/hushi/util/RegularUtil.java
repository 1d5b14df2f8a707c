/*
 * Two precompiled patterns, matched against the whole string, back the phone and email checks;
 * null input gives false.
 */
package com.torbetro.hushi.util;

import java.util.regex.Pattern;

/**
 * Format checks by regular expression.
 */
public class RegularUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A mainland mobile number: 11 digits, "1" then 3 to 9, e.g. "13812345678".
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * e.g. "nurse@example.com".
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
