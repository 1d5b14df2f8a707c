/*
 * Playback commands: start one item or a list at an index, and advance to the next, optionally
 * reporting an Integer result.
 */
package com.torbetro.hushi.video_baijiayun;

import com.torbetro.hushi.util.CacheManager;

import java.util.List;

public interface IBJYPlayAction {
    void play(BJYPlayItem chapterVedioBean);

    void play(List<BJYPlayItem> chapterVedioBeens, int index);

    void playNext();

    void playNext(CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver);
}
