/*
 * Single eagerly created collector that posts video page visit times to URL_VIDEO_INFO_SAVE; its
 * constructor replaces TAG with a label that getName returns.
 */
package com.torbetro.hushi.user_info_collect.collector;

import com.torbetro.hushi.config.HttpConfig;

/**
 * 上传视频信息的工具(单例模式)
 */
public class VideoPageCollector extends BasePageCollector {


    private static VideoPageCollector instance = new VideoPageCollector(HttpConfig.URL_VIDEO_INFO_SAVE);

    private VideoPageCollector(String url) {
        super(url);
        this.TAG = "视频信息采集器";
    }

    public static VideoPageCollector getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
