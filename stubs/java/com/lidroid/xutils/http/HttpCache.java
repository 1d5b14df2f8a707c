/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the cache switch of HttpUtils_2.
 * The stand-in caches nothing, so the switch only keeps its state.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumMap;
import java.util.Map;

public class HttpCache {

    private final Map<HttpRequest.HttpMethod, Boolean> mEnabled =
            new EnumMap<HttpRequest.HttpMethod, Boolean>(HttpRequest.HttpMethod.class);

    public synchronized void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
        mEnabled.put(method, enabled);
    }

    public synchronized void clear() {
        // Nothing is stored, so there is nothing to remove.
    }
}
