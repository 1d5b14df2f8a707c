/*
 * Declares the contract for the player's central area. IPlayer lets the center view read position,
 * duration and video info, start playback or a given section, toggle the top and bottom bars,
 * switch net watching, and get or set definition and rate. CenterView receives onBind first, then
 * show and hide, warning, error, slide, loading and orientation events, plus the loaded video
 * info.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

/**
 * 播放器中央区域 view 合约
 */
public interface IPlayerCenterContact {

    interface IPlayer {
        int getOrientation();

        VideoItem getVideoItem();

        void onPlaySection(int position);

        void hideTopAndBottom();

        void showTopAndBottom();

        void setEnableNetWatcher(boolean enable);

        int getCurrentPosition();

        int getDuration();

        void playVideo(int section);

        void playVideo();

        int getVideoDefinition();

        void setVideoDefinition(int videoDefinition);

        int getVideoRate();

        void setVideoRate(int videoRate);
    }

    interface CenterView {
        void onBind(IPlayer player);

        void onShow();

        void onHide();

        void showWarning(String message);

        void showError(int code, String message);

        void showError(int code, int index);

        void showProgressSlide(int value);

        void showVolumeSlide(int value, int maxVolume);

        void showBrightnessSlide(int value);

        void showLoading(String message);

        void dismissLoading();

        boolean onBackTouch();

        boolean isDialogShowing();

        void setOrientation(int orientation);

        void onVideoInfoLoaded(VideoItem videoItem);
    }
}
