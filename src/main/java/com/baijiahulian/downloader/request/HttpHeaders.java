/*
 * Serializable holder for request headers, kept in an insertion-ordered map. Each constructor call
 * starts the map empty, and toString prints its contents. gmtZone is one shared GMT TimeZone.
 */
package com.baijiahulian.downloader.request;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class HttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;
    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
    // internet request Header
    public LinkedHashMap<String, String> headersMap;

    private void init() {
        headersMap = new LinkedHashMap<>();
    }

    public HttpHeaders() {
        init();
    }

    @Override
    public String toString() {
        return "HttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }
}
