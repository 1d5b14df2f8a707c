package com.torbetro.hushi.activity.cc_ad;

import com.torbetro.hushi.activity.download_play.MediaPlayActivity;

/**
 * Plays one history-lesson CC video online: the player of MediaPlayActivity, opened with "videoId"
 * (the CC id), "videoName", "whereOpenMeTag" and "chid".
 */
public class SingleAdMediaPlayActivity extends MediaPlayActivity {
}
