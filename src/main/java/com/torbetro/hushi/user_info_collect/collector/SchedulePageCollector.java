/*
 * Single eagerly created collector that posts schedule page visit times to URL_SCHEDULE_INFO_SAVE;
 * its constructor replaces TAG with a label that getName returns.
 */
package com.torbetro.hushi.user_info_collect.collector;

import com.torbetro.hushi.config.HttpConfig;

/**
 * 课程表信息(单例)
 */
public class SchedulePageCollector extends BasePageCollector {


    private static SchedulePageCollector instance = new SchedulePageCollector(HttpConfig.URL_SCHEDULE_INFO_SAVE);

    private SchedulePageCollector(String url) {
        super(url);
        this.TAG = "课程表信息采集器";
    }

    public static SchedulePageCollector getInstance() {
        return instance;
    }


    @Override
    public String getName() {
        return TAG;
    }
}
