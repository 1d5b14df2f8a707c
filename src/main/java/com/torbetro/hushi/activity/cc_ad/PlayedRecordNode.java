/*
 * Holds one link of a backward-linked play history: the chapter video bean, the node played before
 * it and a running continued-play count, which the no-argument constructor starts at zero.
 */
package com.torbetro.hushi.activity.cc_ad;

import com.torbetro.hushi.bean.ChapterVedioBean;

public class PlayedRecordNode {
    public PlayedRecordNode previous;
    public int continuedPlayedTime;
    public ChapterVedioBean currentChapterVedioBean;

    public PlayedRecordNode() {
        continuedPlayedTime = 0;
    }

    public PlayedRecordNode(ChapterVedioBean currentChapterVedioBean, PlayedRecordNode previous, int continuedPlayedTime) {
        this.currentChapterVedioBean = currentChapterVedioBean;
        this.previous = previous;
        this.continuedPlayedTime = continuedPlayedTime;
    }

    public PlayedRecordNode copy() {
        return new PlayedRecordNode(currentChapterVedioBean, previous, continuedPlayedTime);
    }
}
