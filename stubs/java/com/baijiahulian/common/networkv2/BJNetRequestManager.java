/**
 * Stand-in for the Baijiayun network library (com.baijiahulian.common.networkv2), which no
 * registry serves: makes POST calls on a BJNetworkClient and cancels the calls made under a tag.
 */
package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BJNetRequestManager {

    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url).post(body.body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return new BJNetCall(client, request);
    }

    public void cancelCalls(Object tag) {
        for (Call call : client.okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
