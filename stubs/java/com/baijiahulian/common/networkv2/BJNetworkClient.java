/**
 * Stand-in for the Baijiayun network library (com.baijiahulian.common.networkv2), which no
 * registry serves: an OkHttp client, optionally logging each request.
 */
package com.baijiahulian.common.networkv2;

import okhttp3.OkHttpClient;

public class BJNetworkClient {

    final OkHttpClient okHttpClient = new OkHttpClient();
    final boolean enableLog;

    private BJNetworkClient(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public static class Builder {
        private boolean enableLog;

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(enableLog);
        }
    }
}
