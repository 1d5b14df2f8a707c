/*
 * Single eagerly created collector that posts share visit times to URL_SHARE_INFO_SAVE; its
 * constructor replaces TAG with a label that getName returns.
 */
package com.torbetro.hushi.user_info_collect.collector;

import com.torbetro.hushi.config.HttpConfig;

/**
 * 分享信息(单例)
 */
public class SharePageCollector extends BasePageCollector {

    private static SharePageCollector instance = new SharePageCollector(HttpConfig.URL_SHARE_INFO_SAVE);

    private SharePageCollector(String url) {
        super(url);
        this.TAG = "分享信息采集器";
    }

    @Override
    public String getName() {
        return TAG;
    }

    public static SharePageCollector getInstance() {
        return instance;
    }
}
