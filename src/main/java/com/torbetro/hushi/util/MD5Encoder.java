/*
 * Hashes the fixed TOKEN_SOURCE text with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters. Every call therefore returns the same token.
 */
package com.torbetro.hushi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the request token: getMD5() is the lower-case hex MD5 of the app's package name, a fixed
 * value that every request sends as "token".
 */
public class MD5Encoder {

    private static final String TOKEN_SOURCE = "com.torbetro.hushi";

    public static String getMD5() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(TOKEN_SOURCE.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255, and %02x keeps a leading zero. For
                // example, byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this only wraps checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }
}
