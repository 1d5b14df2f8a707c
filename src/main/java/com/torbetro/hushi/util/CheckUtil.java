/*
 * Validates phone numbers and 18-character ID numbers with static checks that return false on bad
 * input.
 */
package com.torbetro.hushi.util;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and resident ID numbers.
 */
public class CheckUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A mainland mobile number: "1", then 3 to 9, then 9 digits.
     */
    public static boolean isMobileNO(String mobile) {
        return RegularUtil.isPhoneNumber(mobile);
    }

    /**
     * Any 11 digits starting with "1".
     */
    public static boolean isMobile(String mobile) {
        // A null number gives false rather than an exception.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X) that
     * matches the weighted sum of the 17 digits (GB 11643).
     */
    public static boolean isNID(String id) {
        if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, seventeen 1s weigh to 100, and 100 % 11 is 1, so the check character must
        // be '0'; a lower-case x passes because it is upper-cased first.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
