/*
 * Static text helpers: a null-or-empty string check, plus a divider line and a newline constant.
 */
package com.torbetro.hushi.util;

public class CZ_TextUtil {
    public static boolean is_null_or_empty(String str) {
        return str == null || str.isEmpty();
    }


    public static final String divider = "###############################################################";

    public static final String CR = "\n";
}
