/**
 * Stand-in for the Baijiayun network library (com.baijiahulian.common.networkv2), which no
 * registry serves: one HTTP request, sent over OkHttp either on the caller's thread (executeSync)
 * or on OkHttp's thread with the result to a callback (executeAsync). The tag lets
 * BJNetRequestManager.cancelCalls cancel it; a cancelled call reports nothing.
 */
package com.baijiahulian.common.networkv2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BJNetCall {

    private final BJNetworkClient client;
    private final Request.Builder request;

    BJNetCall(BJNetworkClient client, Request.Builder request) {
        this.client = client;
        this.request = request;
    }

    private Call newCall(Object tag) {
        Request built = request.tag(tag).build();
        if (client.enableLog) {
            Log.d("BJNetCall", built.method() + " " + built.url());
        }
        return client.okHttpClient.newCall(built);
    }

    private static BJResponse read(Response response) throws IOException {
        try {
            String body = response.body() == null ? "" : response.body().string();
            return new BJResponse(response.code(), response.message(), body);
        } finally {
            response.close();
        }
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return read(newCall(tag).execute());
    }

    public void executeAsync(Object tag, final BJNetCallback callback) {
        newCall(tag).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    callback.onFailure(new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                BJResponse result;
                try {
                    result = read(response);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!call.isCanceled()) {
                    callback.onResponse(result);
                }
            }
        });
    }
}
