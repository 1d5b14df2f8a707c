/*
 * Declares the playback control surface and its listener. PlayerControl covers loading a video by
 * id, token, section or partner position; section selection and switching; user info; seeking,
 * rate and definition; play, pause, resume and stop; lifecycle hooks; and reset. PlaybackListener
 * receives preparation, start and pause events, plus the start of loading and its end, which
 * carries an HttpException parameter.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

/**
 * player control contact
 */
public interface PlayerContact {

    interface PlayerControl {
        void setScreenSize(int width, int height);

        void loadVideoByToken(long vid, String token, int definition);

        void loadVideo(long vid, long sid, String token);

        void loadVideoInfo(long partnerId, long uuid, String loadVideo, int definition);

        void setVideoTitle(String videoTitle);

        void setProgress(int current, int duration);

        void setToken(String token);

        void loadPartnerVideo(long currentPosition);

        void selectSection(int position);

        void switchSection(int definition);

        SectionItem getCurrentSection();

        /**
         * 获取用户信息
         *
         * @see PlayerControl#setUserInfo(String)
         */
        String getUserInfo();

        void setUserInfo(String userInfo);

        boolean isPlaying();

        void seekTo(int pos);

        void setVideoRate(int videoRate);

        int getVideoDefinition();

        void setVideoDefinition(int videoDefinition);

        VideoItem getVideoItem();

        int getVideoRate();

        void setRate(int pos);

        void setDefinitionLevel(int definitionLevel);

        void onStop();

        void onDestroy();

        void onPause();

        void pauseVideo();

        void playVideo();

        void resumeVideo();

        void stopVideo();

        void reset();

        void setCustomSectionList(SectionItem[] sectionItemList);
    }

    interface PlaybackListener {
        void prepareAsync();

        void start();

        void pause();

        void onVideoLoading();

        void onVideoLoaded(HttpException e);
    }
}
