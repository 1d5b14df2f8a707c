package com.torbetro.hushi.video_baijiayun.history;

import com.torbetro.hushi.bean.HistoryCourseGroupBean;

/**
 * The same group of recorded lessons as HistoryCourseGroupBean, as the Baijiayun history screen
 * reads it.
 */
public class BJYHistoryCourseGroupBean extends HistoryCourseGroupBean {
}
