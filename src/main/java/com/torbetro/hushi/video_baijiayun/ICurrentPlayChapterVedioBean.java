/*
 * Exposes the chapter video currently chosen for playback.
 */
package com.torbetro.hushi.video_baijiayun;

import com.torbetro.hushi.bean.ChapterVedioBean;

public interface ICurrentPlayChapterVedioBean {
    ChapterVedioBean getCurrentPlayChapterVedioBean();
}
