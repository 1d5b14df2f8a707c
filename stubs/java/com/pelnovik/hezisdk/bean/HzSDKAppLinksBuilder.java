/**
 * Stand-in for the HzSDK marketing SDK's deep-link builder (com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder), which
 * no registry serves. buildUrl returns the given link with the custom parameters added as query parameters; the
 * scheme is kept and logged.
 */
package com.pelnovik.hezisdk.bean;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class HzSDKAppLinksBuilder {

    private static final String TAG = "HzSDKAppLinksBuilder";

    private String scheme;
    private final LinkedHashMap<String, String> customeParams = new LinkedHashMap<String, String>();

    public HzSDKAppLinksBuilder build(Context context) {
        return this;
    }

    public HzSDKAppLinksBuilder configScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public HzSDKAppLinksBuilder addCustomeParams(String key, String value) {
        customeParams.put(key, value);
        return this;
    }

    public String buildUrl(String linkUrl) {
        Uri.Builder builder = Uri.parse(linkUrl == null ? "" : linkUrl).buildUpon();
        for (Map.Entry<String, String> entry : customeParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = builder.build().toString();
        Log.i(TAG, "buildUrl: scheme " + scheme + " -> " + url);
        return url;
    }
}
