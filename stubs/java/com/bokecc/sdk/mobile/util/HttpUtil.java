/**
 * Stand-in for the Bokecc (CC video) SDK (com.bokecc.sdk.mobile.util), which no registry serves:
 * its log level setting. The stand-in makes no requests, so there is nothing to log.
 */
package com.bokecc.sdk.mobile.util;

public class HttpUtil {

    public enum HttpLogLevel {
        NONE, DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.NONE;

    private HttpUtil() {
    }
}
